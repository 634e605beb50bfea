package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the programme wheel's slide-out when the whole list panel is hidden: the wheel and its
 * arrow go away, the channel wheel's own listener hides the rest.
 */
final class ProgramHideAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ProgramHideAnimationListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onAnimationEnd(Animation animation) {
		// The animation is cleared first, so its fill-after end state no longer holds the wheel
		// once it is hidden.
		controller.programWheel.clearAnimation();
		controller.programWheel.setVisibility(View.GONE);
		controller.arrow2.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
