// Stand-in for RongCloud's io.rong.common.rlog.RLog (SDK not served): SDK logging, written to logcat.
package io.rong.common.rlog;

import android.util.Log;

public class RLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
