package com.quadarex.service;

import android.os.Binder;

/**
 * Binder of the local playback service: hands the service itself to the bound activity.
 */
public class LocalBinder extends Binder {

	/**
	 * The same service instance goes to every binder; this works only for in-process binding.
	 */
	private final PlayerService service;

	public LocalBinder(PlayerService service) {
		this.service = service;
	}

	public PlayerService getService() {
		return service;
	}
}
