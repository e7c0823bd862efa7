/*
 * Public-field holder for one content entry: type, index, title, package, image paths and link.
 */
package com.telredex.packet.pts;

/**
 * 충전 잠금화면 콘텐츠 item
 */
public class ChargeLockItem {
	public int ad_type;
	public int idx;
	public String title;
	public String pack;
	public String img_path;
	public String icon_path;
	public String link;
}
