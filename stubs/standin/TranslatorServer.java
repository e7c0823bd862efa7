/*
 * Stand-in for the translation service behind com.memetix's translator client, which can't be had
 * here. It answers the client's token request with a JSON object (access_token and expires_in as
 * strings) and its translate request with a JSON string computed from the request: the text marked
 * with the target language, a plain stand-in for machine translation. Runs and tests start it on
 * 127.0.0.1 and point the client at it: the HTTP proxy for the translate call, and the client's
 * token address, a private static field with no setter.
 */
package standin;

import com.memetix.mst.MicrosoftTranslatorAPI;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class TranslatorServer extends NanoHTTPD {

	public TranslatorServer() {
		super("127.0.0.1", 0);
	}

	/** Starts the server and points the translator client at it. */
	public TranslatorServer startForClient() throws IOException, ReflectiveOperationException {
		start(SOCKET_READ_TIMEOUT, false);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getListeningPort()));
		Field tokenUri = MicrosoftTranslatorAPI.class.getDeclaredField("DatamarketAccessUri");
		tokenUri.setAccessible(true);
		tokenUri.set(null, "http://127.0.0.1:" + getListeningPort() + "/token");
		return this;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Response serve(IHTTPSession session) {
		// The same fixed token answers any credentials, where the real service grants one only for
		// valid ones.
		if (session.getUri().endsWith("/token")) {
			JSONObject token = new JSONObject();
			token.put("access_token", "standin-token");
			token.put("expires_in", "600");
			return newFixedLengthResponse(Response.Status.OK, "application/json", token.toJSONString());
		}
		Map<String, List<String>> parms = session.getParameters();
		String text = parms.containsKey("text") ? parms.get("text").get(0) : "";
		String to = parms.containsKey("to") ? parms.get("to").get(0) : "";
		return newFixedLengthResponse(Response.Status.OK, "application/json", JSONValue.toJSONString("[" + to + "] " + text));
	}
}
