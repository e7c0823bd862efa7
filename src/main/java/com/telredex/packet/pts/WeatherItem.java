/*
 * Flat weather record where every field is a String, so numeric readings must be parsed before any
 * arithmetic.
 */
package com.telredex.packet.pts;

/**
 * 각종 weather item
 */
public class WeatherItem {
	public String location;
	public String r12;
	public String wfKor;
	public String s12;
	public String pop;
	public String pty;
	public String sky;
	public String reh;
	public String hour;
	public String ws;
	public String wd;
	public String wdKor;
	public String temp;
	public String tmn;
	public String dust;
	public String tmx;
	public String tm;
}
