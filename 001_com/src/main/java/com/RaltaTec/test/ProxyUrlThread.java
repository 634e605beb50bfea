package com.RaltaTec.test;

import android.os.Message;

final class ProxyUrlThread extends Thread {
	private TestServer server;
	private int what;
	private String type;
	private String key;

	ProxyUrlThread(TestServer server, int what, String type, String key) {
		this.server = server;
		this.what = what;
		this.type = type;
		this.key = key;
	}

	@Override
	public void run() {
		// The code names no proxy-URL address and ServerMessageHandler has no case for this code:
		// the request (type, key) is handed on as it is and the handler drops it.
		Message msg = new Message();
		msg.what = what;
		// type and key travel as one string joined by "&": "a" and "b" give "a&b", and a null part
		// becomes "null".
		msg.obj = type + "&" + key;
		server.bindingReceiver.sendMessage(msg);
	}
}
