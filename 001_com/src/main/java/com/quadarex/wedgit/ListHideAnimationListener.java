/*
 * Finishes the menu hide started by PanelSlideOutListener. When menuTypeWheel's slide-out ends, it
 * hides that wheel, clears leftover animations on rows around the selection, and hides menuLayout.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class ListHideAnimationListener implements Animation.AnimationListener {
	final PanelSlideOutListener parent;
	
	ListHideAnimationListener(PanelSlideOutListener parent) {
		this.parent = parent;
	}

	public final void onAnimationEnd(Animation animation) {
		parent.controller.menuTypeWheel.clearAnimation();
		parent.controller.menuTypeWheel.setVisibility(View.GONE);
		int i = parent.controller.menuTypeWheel.getSelectedPosition();
		// j runs from -3 to 3, covering seven children. getChildAt returns null outside the child
		// range, hence the null check.
		int j = -3;
		// 清除当前项前后各三个子视图的动画
		while (j < 4) {
			View child = parent.controller.menuTypeWheel.getChildAt(i + j);
			if (child != null)
				child.clearAnimation();
			++j;
		}
		parent.controller.menuLayout.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
