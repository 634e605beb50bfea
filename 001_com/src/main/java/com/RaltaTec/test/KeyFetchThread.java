/*
 * Fetches a key code on a worker thread from a URL built from deviceUuid and macAddress, then
 * posts the result as a what-0 message to server.bindingReceiver.
 */
package com.RaltaTec.test;

import android.os.Message;

final class KeyFetchThread extends Thread {
	private TestServer server;

	public KeyFetchThread(TestServer server, String url) {
		this.server = server;
	}

	@Override
	public void run() {
		String content = Utils
				.getData(Constacts.GET_KEYCODE_URL + server.deviceUuid + "@" + server.macAddress);
		Message msg = new Message();
		msg.obj = content;
		msg.what = 0;
		server.bindingReceiver.sendMessage(msg);
	}
}
