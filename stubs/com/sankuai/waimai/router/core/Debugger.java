// Stand-in for WMRouter (com.sankuai.waimai.router), not served: log and debug switches.
package com.sankuai.waimai.router.core;

import android.util.Log;

public class Debugger {
    private static final String TAG = "WMRouter";
    private static boolean enableLog;
    private static boolean enableDebug;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /** In debug mode a routing failure is logged as an error. */
    public static void setEnableDebug(boolean enable) {
        enableDebug = enable;
    }

    public static void i(String msg) {
        if (enableLog) {
            Log.i(TAG, msg);
        }
    }

    public static void fatal(String msg) {
        if (enableDebug) {
            Log.e(TAG, msg);
        } else if (enableLog) {
            Log.w(TAG, msg);
        }
    }
}
