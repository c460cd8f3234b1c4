/*
 * Static front end for player logging that fetches the current LogProxy worker on each call and
 * forwards the message at the matching level; forms without a tag use the TAG field as it stands
 * at call time.
 */
package com.alipay.player.util;

/**
 * Logger
 * <br> usage:
 * <ul>
 * forwards all messages to the LogProxy worker
 * </ul>
 * <ul>
 * the forms without a tag use TAG
 * </ul>
 */

public class Logger {
	/**
	 * Public and non-final, so reassigning it changes the tag of every later tagless call.
	 */
	public static String TAG = "YKPlayer-PlayFlow";

	/**
	 * Every method here turns a null message into an empty string, so a worker never receives a
	 * null msg; tags are passed through as given, null included.
	 */
	public static void d(String msg) {
		LogProxy.getInstance().getProxy().d(TAG, msg == null ? "" : msg);
	}


	public static void d(String tag, String msg, Throwable tr) {
		LogProxy.getInstance().getProxy().d(tag, msg == null ? "" : msg, tr);
	}

	public static void d(String tag, String msg) {
		LogProxy.getInstance().getProxy().d(tag, msg == null ? "" : msg);
	}
	
	public static void d(String msg, Throwable tr) {
		LogProxy.getInstance().getProxy().d(TAG, msg == null ? "" : msg, tr);
	}
	
	public static void e(String msg) {
		LogProxy.getInstance().getProxy().e(TAG, msg == null ? "" : msg);
	}


	public static void e(String tag, String msg, Throwable tr) {
		LogProxy.getInstance().getProxy().e(tag, msg == null ? "" : msg, tr);
	}

	public static void e(String tag, String msg) {
		LogProxy.getInstance().getProxy().e(tag, msg == null ? "" : msg);
	}
	
	public static void e(String msg, Throwable tr) {
		LogProxy.getInstance().getProxy().e(TAG, msg == null ? "" : msg, tr);
	}
	
	public static void v(String msg) {
		LogProxy.getInstance().getProxy().v(TAG, msg == null ? "" : msg);
	}


	public static void v(String tag, String msg, Throwable tr) {
		LogProxy.getInstance().getProxy().v(tag, msg == null ? "" : msg, tr);
	}

	public static void v(String tag, String msg) {
		LogProxy.getInstance().getProxy().v(tag, msg == null ? "" : msg);
	}
	
	public static void v(String msg, Throwable tr) {
		LogProxy.getInstance().getProxy().v(TAG, msg == null ? "" : msg, tr);
	}
	
	/**
	 * The only warning form: it needs an explicit tag and has no Throwable variant.
	 */
	public static void w(String tag, String msg) {
		LogProxy.getInstance().getProxy().w(tag, msg == null ? "" : msg);
	}
}
