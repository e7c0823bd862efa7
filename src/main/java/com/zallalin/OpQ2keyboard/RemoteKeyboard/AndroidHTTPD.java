/*
 * Bridges NanoHTTPD's session-based serve call to a RequestHandler that takes Properties. serve
 * copies the headers, splits and URL-decodes the query string, and calls the handler registered
 * with setRequestHandler. It then turns the handler's status line, MIME type and text into a
 * fixed-length response. The handler must be set before startServer lets requests in, since serve
 * calls it without a check.
 */
package com.zallalin.OpQ2keyboard.RemoteKeyboard;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

import fi.iki.elonen.NanoHTTPD;

/**
 * A small HTTP server that hands every request to its RequestHandler.
 */
public class AndroidHTTPD extends NanoHTTPDPooled {

	public static interface RequestHandler {
		NanoHTTPDPooled.Response onRequestReceived(String uri, String method, Properties header, Properties parms,
				Properties files);
	}

	private RequestHandler mRequestHandler;

	public AndroidHTTPD(Context context, int port, File wwwroot) throws IOException {
		super(port);
	}

	public void setRequestHandler(RequestHandler handler) {
		mRequestHandler = handler;
	}

	public void startServer() throws IOException {
		start(SOCKET_READ_TIMEOUT, true);
	}

	public void stopServer() {
		stop();
	}

	@Override
	public NanoHTTPD.Response serve(IHTTPSession session) {
		Properties header = new Properties();
		header.putAll(session.getHeaders());
		Properties parms = new Properties();
		try {
			// The handler takes parameters decoded byte for byte (ISO-8859-1) and decodes
			// text itself.
			String query = session.getQueryParameterString();
			if (query != null) {
				// Pairs are split on & and then at the first =; a pair without = keeps its name
				// with an empty value, so "a=1&b" gives a="1" and b="".
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					String name = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					parms.put(URLDecoder.decode(name, "ISO-8859-1"), URLDecoder.decode(value, "ISO-8859-1"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		NanoHTTPDPooled.Response answer = mRequestHandler.onRequestReceived(session.getUri(),
				session.getMethod().name(), header, parms, new Properties());
		// The number before the first space picks the status, so "404 Not Found" maps to 404; a
		// code NanoHTTPD lacks falls back to OK.
		int code = Integer.parseInt(answer.status.split(" ")[0]);
		NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
		for (NanoHTTPD.Response.Status s : NanoHTTPD.Response.Status.values()) {
			if (s.getRequestStatus() == code)
				status = s;
		}
		return newFixedLengthResponse(status, answer.mimeType + "; charset=UTF-8", answer.text);
	}
}
