package com.telredex.packet.pts;

/**
 * 어떤 server로 request를 날릴지의 server type
 */
public class ServerType {
	/**
	 * These strings go into Request.serverType; getUrlByServerType maps each to SERVER_MAIN.
	 */
	public static final String PTS = "main";
	public static final String DODOL = "dodol";
	public static final String PTS_DODOL_PHONE = "pts_dodol_phone";
}
