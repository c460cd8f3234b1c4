/*
 * Stores the current millisecond time, taken at each recoder() call, in a shared static field.
 */
package com.alipay.user.mobile.ui.widget;

public class APPopClickTimeRecoder {
	public static long lastClickTime = 0;
	public static void recoder(){
		lastClickTime = System.currentTimeMillis();
	}
}
