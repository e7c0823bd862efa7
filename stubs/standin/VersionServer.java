/*
 * Stand-in for the update server, which can't be had here: it answers every request with the
 * version number it was started with. Runs and tests start it on 127.0.0.1 and reach it as the
 * HTTP proxy (the http.proxyHost/http.proxyPort system properties), so the app's address stays.
 */
package standin;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public class VersionServer extends NanoHTTPD {
	private final String mVersion;

	public VersionServer(int port, String version) {
		super("127.0.0.1", port);
		mVersion = version;
	}

	/** Starts the server and makes HttpURLConnection use it as its proxy. */
	public VersionServer startAsProxy() throws IOException {
		start(SOCKET_READ_TIMEOUT, false);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getListeningPort()));
		return this;
	}

	@Override
	public Response serve(IHTTPSession session) {
		return newFixedLengthResponse(mVersion);
	}
}
