/*
 * Serializable record of one theme: ids, names, image URLs, sizes, counts, points and spare extra
 * slots.
 */
package com.telredex.packet.pts;

import java.io.Serializable;

public class ThemeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields use wrapper types such as Integer, Long and Boolean, so each can be null when absent;
	 * unboxing a null one throws NullPointerException.
	 */
	public Integer id;
	public String title;
	public String thumbUrl;
	public Integer downloadCount;
	public Long fileSize;
	public Long fileSize2;
	public Long fileSize3;
	public Integer categoryId;
	public Integer vcode;
	public String vname;
	public Boolean visible;
	public String fileName;
	public String image1Url;
	public String image2Url;
	public String image3Url;
	public String image4Url;
	public String image5Url;
	public String version;
	public Integer limitCount;
	public Long modifyDate;
	public Boolean vipTheme;
	public Boolean exitHDTheme;
	public Boolean exitCustomTheme; // 사용자 꾸미기 테마
	public String pkgName;
	public String whence;
	public String serverType;
	public Integer num;
	public String themekey;
	public Integer point;
	/**
	 * Spare string and int slots with no fixed meaning in this class.
	 */
	public String stringExtra1;
	public String stringExtra2;
	public String stringExtra3;
	public String stringExtra4;
	public String stringExtra5;
	public Integer intExtra1;
	public Integer intExtra2;
	public Integer intExtra3;
	public Integer pts_user_idx;
	public Integer dcpoint;
	public Integer makerId;
}
