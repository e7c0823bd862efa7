package com.telredex.app.pts.network;

/**
 * 서버와 주고받는 Session이 만료되었을때 던지는 exception handling 해주자
 */
public class SessionExpiredException extends Exception {

	/**
	 * Checked exception with no message or cause; callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;
}
