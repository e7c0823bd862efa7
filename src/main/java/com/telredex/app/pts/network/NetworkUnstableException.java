package com.telredex.app.pts.network;

/**
 * 네트워크 불안정시 발생 하는 exception
 */
public class NetworkUnstableException extends Exception {

	/**
	 * Checked, so callers of the PTSSession send methods must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;
}
