/*
 * Serializable record of one stored theme: name, path, title, and base and applied flags.
 */
package com.telredex.packet.pts;

import java.io.Serializable;

/**
 * SD card에 저장된 테마
 */
public class ThemeStorageItem implements Serializable {
	private static final long serialVersionUID = -7778907004559152438L;

	public boolean isBaseTheme;
	public boolean isApplyTheme;
	public String themeName;
	public String themePath;
	public String themeTitle;
}
