/*
 * Runs when the menu panel's slide-out animation ends and tears the menu down in two stages. First
 * it clears the menu-visible state, hides and resizes the title bar, and hides the channel wheel,
 * type image and arrow at once. It then starts the left_out animation on menuTypeWheel, whose
 * ListHideAnimationListener hides that wheel and menuLayout when it finishes.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class PanelSlideOutListener implements Animation.AnimationListener {
    final MediaControllerTV controller;

    PanelSlideOutListener(MediaControllerTV controller) {
        this.controller = controller;
    }

    public final void onAnimationEnd(Animation animation) {
        MediaControllerTV.clearMenuVisible(this.controller);
        this.controller.menuTitleBar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.controller.menuTitleBar
                .getLayoutParams();
        // Scales a 430 px width laid out for a 1920-wide screen. For example, a 1280 px screen
        // gives 1280 / 1920 × 430 = 286.67, truncated to 286.
        layoutParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F * 430.0F));
        this.controller.menuTitleBar.setLayoutParams(layoutParams);
        this.controller.menuFocusImage.setVisibility(View.GONE);
        Animation hideAnimation = AnimationUtils.loadAnimation(
                this.controller.context, R.anim.left_out);
        hideAnimation
                .setAnimationListener(new ListHideAnimationListener(this));
        this.controller.menuTypeWheel.startAnimation(hideAnimation);
        // Each animation is cleared before the view is hidden, so no leftover animation state
        // stays on these views.
        this.controller.menuChannelWheel.clearAnimation();
        this.controller.menuChannelWheel.setVisibility(View.GONE);
        this.controller.menuTypeImage.clearAnimation();
        this.controller.menuArrow1.clearAnimation();
        this.controller.menuTypeImage.setVisibility(View.GONE);
        this.controller.menuArrow1.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
