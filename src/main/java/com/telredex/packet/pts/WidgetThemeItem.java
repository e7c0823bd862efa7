/*
 * Layout and style for widget parts, one WidgetItemInfo per part. Type 1 has a single group; type
 * 3 has call, message, data and ring groups, each with background, text, progress bar and icon
 * entries.
 */
package com.telredex.packet.pts;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 스킨쉘에서 SD card에 저장되는 theme정보 객체
 */
public class WidgetThemeItem {
	/**
	 * Inner, non-static class: creating one needs an enclosing instance, as in item.new
	 * WidgetItemInfo().
	 */
	public class WidgetItemInfo {
		public String path;
		/**
		 * startPoint and rect are created with each instance, so they start out non-null.
		 */
		public Point startPoint = new Point();
		public Rect rect = new Rect();
		public boolean isShowItem;
		public int fontSize;
		public String fontStyle;
		public int colorCode;
	}

	public WidgetItemInfo type1BGInfo;
	public WidgetItemInfo type1TextInfo;
	public WidgetItemInfo type1ProgressBarInfo;
	public WidgetItemInfo type1IconInfo;

	public WidgetItemInfo type3CallBGInfo;
	public WidgetItemInfo type3CallTextInfo;
	public WidgetItemInfo type3CallProgressbarInfo;
	public WidgetItemInfo type3CallIconInfo;

	public WidgetItemInfo type3MsgBGInfo;
	public WidgetItemInfo type3MsgTextInfo;
	public WidgetItemInfo type3MsgProgressbarInfo;
	public WidgetItemInfo type3MsgIconInfo;

	public WidgetItemInfo type3DataBGInfo;
	public WidgetItemInfo type3DataTextInfo;
	public WidgetItemInfo type3DataProgressbarInfo;
	public WidgetItemInfo type3DataIconInfo;

	public WidgetItemInfo type3RingBGInfo;
	public WidgetItemInfo type3RingTextInfo;
	public WidgetItemInfo type3RingProgressbarInfo;
	public WidgetItemInfo type3RingIconInfo;
}
