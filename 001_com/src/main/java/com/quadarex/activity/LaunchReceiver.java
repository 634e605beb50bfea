package com.quadarex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the player: again after a sync's restart (com.quadarex.restart, sent by the restart prompt), and when
 * the device has booted if start on boot (the settings' "boot") is on.
 */
public class LaunchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only boot is gated, by "boot", which is off by default; any other action delivered here
		// starts the player.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				&& !context.getSharedPreferences("alilive", Context.MODE_PRIVATE).getBoolean("boot", false)) {
			return;
		}
		// A receiver's context is not an activity, hence FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(new Intent(context, VideoPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
