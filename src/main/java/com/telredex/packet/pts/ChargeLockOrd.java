package com.telredex.packet.pts;

/**
 * 충전 잠금화면 ord
 */
public class ChargeLockOrd {
	public long lastUpdateTime;
	/**
	 * Gson keeps the order of the JSON array.
	 */
	public String[] ord;
}
