/*
 * Gives view-tracking helpers for two fixed dotted ids that both lead to trackViewWithParams. Its
 * body is empty, so no view is read or kept.
 */
package com.alipay.mobile.scansdk.util;

import android.view.View;

import java.util.Map;

public class ViewTracker {
	private static final String TAG = "Scan";

	public static void trackViewD146341(View view) {
		trackView("a48.b136.c2826.d146341", view);
	}

	/**
	 * Forwards switchStatus as given, while trackView always sends false and a null params map.
	 */
	public static void trackViewD146340(View view, boolean switchStatus) {
		trackViewWithParams("a48.b136.c2826.d146340", view, switchStatus, null);
	}

	private static void trackView(String spmid, View view) {
		trackViewWithParams(spmid, view, false, null);
	}

	private static void trackViewWithParams(String spmid, View view, boolean switchStatus, Map<String, String> params) {
	}

	/**
	 * Holds the four tracking values in fields; its run method is empty.
	 */
	private static class TrackRunnable implements Runnable {

		private String spmid;
		private boolean switchStatus;
		private View view;
		private Map<String, String> params;

		public TrackRunnable(String spmid, View view, boolean switchStatus, Map<String, String> params) {
			this.spmid = spmid;
			this.view = view;
			this.switchStatus = switchStatus;
			this.params = params;
		}

		@Override
		public void run() {

		}
	}
}
