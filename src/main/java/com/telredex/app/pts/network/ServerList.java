/*
 * Blocking helpers on HttpURLConnection that either fetch a URL's body as UTF-8 text or only call
 * a URL, next to fixed server addresses and a tag extractor. Each helper catches and prints its
 * own exceptions and returns null or nothing instead of throwing, so callers must check results
 * for null.
 */
package com.telredex.app.pts.network;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * 서버 주소 관리
 */
public class ServerList {
	/**
	 * Plain GET with no timeouts set; returns null on any failure.
	 */
	public static synchronized String getServerText(String request_url) {
		String serverText = null;
		InputStream is = null;
		URL url = null;
		HttpURLConnection conn = null;

		try {
			url = new URL(request_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			is = conn.getInputStream();
			serverText = IOUtils.toString(is, "utf-8");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
			} catch (Exception e) {
			}
		}
		return serverText;
	}

	/**
	 * POST with no request body, a 10 s connect timeout and caching off; no read timeout is set.
	 */
	public static String getServerPost(String surl) {
		HttpURLConnection conn = null;
		InputStream is = null;
		String ret = null;
		try {
			URL url = new URL(surl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			is = conn.getInputStream();
			ret = IOUtils.toString(is, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 단말에서 URL을 호출
	 * 
	 * @param surl
	 */
	public static void requestUrl(String surl) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(surl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			// The reply is opened only to make the request go out, then closed unread.
			InputStream is = conn.getInputStream();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 해당 option에 해당하는 server주소를 return
	 * 
	 * @param serverType
	 * @return
	 */
	public static String getUrlByServerType(String serverType) {
		// Returns SERVER_MAIN whatever serverType is passed.
		return SERVER_MAIN;
	}

	public static final String SERVER_MAIN = "http://server.example:201/pts/server";
	public static final String URL_FAQ = "http://blog.example/faq/1000000000";
	public static final String URL_WEATHER_INFO = "http://203.0.113.10:300/news_cover";
	public static final String URL_USER_CONNECT = "https://promo.example:8443/connect";
	public static final String URL_TNK = "http://promo.example:202/tnkdodol";
	public static final String URL_ADPOPCORN = "http://promo.example:202/newadpopcorn";

	public static String parseTag(String data, String tag_name) {
		String start_tag = "<" + tag_name + ">";
		String end_tag = "</" + tag_name + ">";
		// Uses the first occurrence of each tag; e.g. data "<a>1</a>" with tag "a" gives start 0,
		// tag length 3 and end 4, so substring(3, 4) is "1". Returns null if either tag is
		// missing; the closing tag is expected after the opening one.
		int start_pos = data.indexOf(start_tag);
		int end_pos = data.indexOf(end_tag);
		String result = null;
		if (start_pos != -1 && end_pos != -1) {
			result = data.substring(start_pos + start_tag.length(), end_pos);
		}
		return result;
	}

}
