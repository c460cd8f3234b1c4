/*
 * Declares the contract for rows in a grouped line layout: numeric codes for a row's position in
 * its group and for its visual style, plus setters and a visibility query implemented elsewhere.
 */
package com.alipay.user.mobile.ui.widget;

public interface AULineGroupItemInterface {
	public static final int NORMAL = 0x0010;
	public static final int TOP = 0x0011;
	public static final int CENTER = 0x0013;
	public static final int BOTTOM = 0x0012;
	
	/**
	 * The two style pairs share values: VISUAL_STYLE_NORMAL and VISUAL_STYLE_ROUND_CORNER are both
	 * 0x0010, and VISUAL_STYLE_FLAT and VISUAL_STYLE_LIST_ITEM are both 0x0011.
	 */
	public static final int VISUAL_STYLE_NORMAL = 0x0010;
	public static final int VISUAL_STYLE_FLAT = 0x0011;
	
	public static final int VISUAL_STYLE_ROUND_CORNER = 0x0010;
	public static final int VISUAL_STYLE_LIST_ITEM = 0x0011;
	
	public void setVisualStyle(int visualStyle);
	
	public void setItemPositionStyle(int position);
	
	public int getVisibility();
	
}
