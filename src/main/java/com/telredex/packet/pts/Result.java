/*
 * Result code strings plus small nested holders for weather requests and replies. The codes are
 * strings, so a reply field holding "0" matches RESULT_SUCCESS through equals(), not ==.
 */
package com.telredex.packet.pts;

/**
 * packet의 result
 */
public class Result {
	public static final String RESULT_SUCCESS = "0";
	public static final String RESULT_FAILED = "-1";
	public static final String RESULT_NOT_ENOUGH_POINT = "2001";// 포인트가 부족.
	public static final String RESULT_SESSION_EXPIRED = "400";

	public static final class Result_Medium_Forceast {
		public WeatherItem[] weatherItem;
	}

	public static final class Result_Cover_Info {
		public WeatherItem weatherItem;
	}

	public static class Request_Get_Medium_Forceast {
		public String location;
	}

	public static final class Request_Get_Cover_Info {
		public String location;
	}
}
