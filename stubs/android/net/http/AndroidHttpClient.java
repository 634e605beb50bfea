// Stand-in for android.net.http.AndroidHttpClient (gone from SDK 35's jar): an Apache HttpClient 4.5
// (org.apache.httpcomponents:httpclient) that sends the requests for real.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		// Unlike Android's, no timeouts; redirects stay on.
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	@Override
	public void close() {
		getConnectionManager().shutdown();
	}
}
