/*
 * Holds a single public field, the name of a theme to apply.
 */
package com.telredex.packet.pts;

/**
 * PTS充电锁屏 shared
 */
public class ChargeLockShareData {
	public String applyThemeName;
}
