// Stand-in for the mPaaS beehive image base (not served): its log, to android.util.Log.
package com.alipay.mobile.beehive.imagebase.utils;

import android.util.Log;

public class LogUtils {
    private static final String PREFIX = "ImageBase.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(t), t);
    }
}
