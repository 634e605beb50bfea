/*
 * X509TrustManager whose two check methods return without throwing for any chain and auth type. It
 * reports null as its accepted issuers.
 */
package com.quadarex.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllCertsManager implements X509TrustManager {
	@Override
	public final void checkServerTrusted(final X509Certificate[] chain, final String authType) {
	}

	@Override
	public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
