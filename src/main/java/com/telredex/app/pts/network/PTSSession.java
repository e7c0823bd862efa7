/*
 * Sends Packet objects to a server as JSON over one shared Apache HttpClient, which reset() builds
 * once from the static initializer. sendPacket posts through sendPacketForStream, reads the reply
 * body as UTF-8 text and parses it with Packet.toPacket. sendPacketForStream alone hands back the
 * open body stream. Both send methods lock the class, so requests run one at a time even though
 * the connection pool allows many. Every failure surfaces as NetworkUnstableException, which
 * handleException can print on the UI thread.
 */
package com.telredex.app.pts.network;

import android.app.Activity;

import com.google.gson.Gson;
import com.telredex.packet.pts.Packet;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * PTS session management
 */
public class PTSSession {
	static {
		// Runs before any static method, so sClient is ready for the first send.
		reset();
	}

	private PTSSession() {
	}

	private static DefaultHttpClient sClient;

	/**
	 * Reply handed back by sendPacketForStream; the caller owns istream and must close it after
	 * reading.
	 */
	public static final class PTSStream {
		public Header[] headers;
		public InputStream istream;
		public HttpPost httpPost;
	}

	public synchronized static Packet<?> sendPacket(String url, Packet<?> p)
			throws NetworkUnstableException {
		// ret stays null if sending, reading or parsing throws; the check below turns that into
		// NetworkUnstableException, so callers never get null back.
		Packet<?> ret = null;
		InputStream is = null;
		try {
			PTSStream s;
			s = sendPacketForStream(url, p);
			is = s.istream;
			String result = IOUtils.toString(is, "utf-8");
			ret = Packet.toPacket(result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The body stream is closed on every path; errors from closing are ignored.
				is.close();
			} catch (Exception e1) {
			}
		}
		if (ret == null) {
			throw new NetworkUnstableException();
		}
		return ret;
	}

	/**
	 * (ptsSession) 패킷을 JSON으로 POST하고 응답 stream을 돌려준다. 실패시 exception을 던진다.
	 * 
	 * @param url
	 * @param p
	 * @return
	 * @throws NetworkUnstableException
	 */
	public synchronized static PTSStream sendPacketForStream(String url,
			Packet<?> p) throws NetworkUnstableException {
		Gson gson = new Gson();
		// The whole Packet, type name and data, becomes the request body.
		String postData = gson.toJson(p);
		int attempt = 0;
		try {
			HttpPost post = new HttpPost(url);
			StringEntity entity = new StringEntity(postData, "utf-8");
			entity.setContentType((org.apache.http.Header) new BasicHeader(
					HTTP.CONTENT_TYPE, "application/json"));
			entity.setContentEncoding("utf-8");
			post.setEntity(entity);
			// The status code is not checked, so an error reply still comes back as a stream; with
			// redirects off, a 3xx reply is returned as it is.
			HttpResponse resp = sClient.execute(post);
			if (resp != null) {
				PTSStream stream = new PTSStream();
				stream.headers = resp.getAllHeaders();
				stream.istream = resp.getEntity().getContent();
				stream.httpPost = post;
				return stream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after an exception or a null response; either way the caller gets
		// NetworkUnstableException.
		if (attempt == 0) {
			throw new NetworkUnstableException();
		}
		return null;
	}

	/**
	 * Network 전송 Exception을 처리하기 위해 만든 method.
	 * 
	 * @param activity
	 * @param e
	 */
	public static void handleException(Activity activity, final Exception e) {
		try {
			// Posts to the UI thread, where only NetworkUnstableException is printed; other
			// exception types are dropped, as is any error from posting.
			activity.runOnUiThread(new Runnable() {

				public void run() {
					if (e instanceof NetworkUnstableException) {
						e.printStackTrace();
					}
				}

			});

		} catch (Exception e1) {

		}
	}

	private synchronized static void reset() {
		HttpParams params = new BasicHttpParams();
		{
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// Makes the client send Expect: 100-continue and wait for the server's go-ahead before
			// sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params, "PTS/1.0");
		}

		{
			// Up to 32 pooled connections per route and 64 in total.
			ConnPerRoute connPerRoute = new ConnPerRouteBean(32);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
			ConnManagerParams.setMaxTotalConnections(params, 64);
		}

		{
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			// 15000 ms each: 15 seconds to connect, and 15 seconds without data before a read
			// fails.
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
		}

		{
			HttpClientParams.setRedirecting(params, false);
		}

		SchemeRegistry schReg = new SchemeRegistry();
		// 8080 and 8443 are the default ports used when a URL names no port for http or https.
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 8080));
		EasySSLSocketFactory sslSocketFactory = new EasySSLSocketFactory();
		schReg.register(new Scheme("https", sslSocketFactory, 8443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);
		sClient = new DefaultHttpClient(conMgr, params);

	}

}
