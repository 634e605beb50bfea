/*
 * Runnable posted by PostLoadTask that reaches the activity through the task's owner. With a
 * non-empty username it clears and rebuilds the media controller's menus; otherwise it only
 * updates the controller's channel list.
 */
package com.quadarex.activity;

final class PostLoadCallback implements Runnable {
	final PostLoadTask owner;

	PostLoadCallback(PostLoadTask listener) {
		this.owner = listener;
	}

	@Override
	public final void run() {
		// The username rule is the same as in PlaylistRefreshRunnable: null throws, and an empty
		// string takes the else branch.
		if(!owner.owner.activity.username.equals("")) {
			owner.owner.activity.mediaController.clearMenus();
			owner.owner.activity.mediaController.setMenuData(
					owner.owner.activity.channelsByMenu,
					owner.owner.activity.lunboGroups,
					owner.owner.activity.recGroups,
					owner.owner.activity.menuTag,
					owner.owner.activity.menuIds,
					owner.owner.activity.menuNames,
					owner.owner.activity.uiHandler,
					owner.owner.activity.menuPosition,
					owner.owner.activity.savedSecondMenuId,
					owner.owner.activity.imageLoader,
					owner.owner.activity.historyMap
			);
		} else {
			owner.owner.activity.mediaController.setChannels(owner.owner.activity.channelsByMenu);
		}
	}
}
