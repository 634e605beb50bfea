/*
 * Runnable that rebuilds the media controller's menus from the activity's channel, group and menu
 * state when a username is set, and otherwise only refreshes the controller's channel list.
 */
package com.quadarex.activity;

final class PlaylistRefreshRunnable implements Runnable {
	final PushBroadcastReceiver owner;

	PlaylistRefreshRunnable(PushBroadcastReceiver listener) {
		this.owner = listener;
	}

	@Override
	public final void run() {
		// username must not be null; an empty string selects the plain channel-list path.
		if(!owner.activity.username.equals("")) {
			owner.activity.mediaController.clearMenus();
			owner.activity.mediaController.setMenuData(
					owner.activity.channelsByMenu,
					owner.activity.lunboGroups,
					owner.activity.recGroups,
					owner.activity.menuTag,
					owner.activity.menuIds,
					owner.activity.menuNames,
					owner.activity.uiHandler,
					owner.activity.menuPosition,
					owner.activity.savedSecondMenuId,
					owner.activity.imageLoader,
					owner.activity.historyMap
			);
		} else {
			owner.activity.mediaController.setChannels(owner.activity.channelsByMenu);
		}
	}
}
