package com.RaltaTec.test;

import android.os.Message;

/**
 * On its own thread, fetches a URL chosen by the code in what and posts the reply to
 * bindingReceiver under that same code.
 */
final class RequestThread extends Thread {
	private TestServer server;
	private int what;

	RequestThread(TestServer server, int what) {
		this.server = server;
		this.what = what;
	}

	@Override
	public void run() {
		String url;
		if (what == 17) {
			// a new key file: fetch this device's key
			url = Constacts.GET_KEYCODE_URL + server.deviceUuid + "@" + server.macAddress;
		} else if (what == 16) {
			url = Constacts.UNBIND + server.key;
		} else {
			url = server.url;
		}
		String content = Utils.getData(url);
		// "-1" is the handler's network fault; a key that never came is not written (case 17)
		if (content == null && what != 17)
			content = "-1";
		Message msg = new Message();
		msg.obj = content;
		msg.what = what;
		server.bindingReceiver.sendMessage(msg);
	}
}
