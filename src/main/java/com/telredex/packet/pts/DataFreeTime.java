/*
 * Serializable holder of four ints: a number, a save mode, and start and end times.
 */
package com.telredex.packet.pts;

import java.io.Serializable;

/**
 * 데이터 무제한 시간설정
 */
public class DataFreeTime implements Serializable {
	private static final long serialVersionUID = 1L;

	public int number;
	public int saveMode;
	public int startTime;
	public int endTime;
}
