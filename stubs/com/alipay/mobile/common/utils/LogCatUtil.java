// Stand-in for the mPaaS common logcat helper (not served): writes to android.util.Log.
package com.alipay.mobile.common.utils;

import android.util.Log;

public class LogCatUtil {
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
