/*
 * Fetches the whole body of an HTTP GET as a UTF-8 string. It returns null if the URL is malformed
 * or if connecting or reading fails, and it prints errors instead of throwing them.
 */
package com.zallalin.OpQ2keyboard;

import android.util.Log;

import com.zallalin.OpQ2keyboard.Utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class ServerList {
	public final static String SERVER_MAIN = "http://update.example:201/data/server";

	public static String getServerText(String url) {
		String serverText = null;
		LogUtil.LogD("getServerText url : " + url);
		URL tempUrl;
		HttpURLConnection urlConn = null;
		try {
			tempUrl = new URL(url);

			try {
				urlConn = (HttpURLConnection) tempUrl.openConnection();
				urlConn.setDoInput(true);
				// Connecting and each read wait at most 5000 ms before failing into the catch
				// below, which leaves the result null.
				urlConn.setReadTimeout(5000);
				urlConn.setConnectTimeout(5000);
				// getResponseCode already connects and sends the request, so the connect call
				// after it has no further effect.
				Log.d("LYK", "responseCode " + urlConn.getResponseCode());
				urlConn.connect();
				InputStream in = urlConn.getInputStream();

				serverText = IOUtils.toString(in, "utf-8");

				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// urlConn is still null if openConnection threw; the empty catch absorbs that
				// case.
				try {
					urlConn.disconnect();
				} catch (Exception e2) {
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return serverText;
	}
}
