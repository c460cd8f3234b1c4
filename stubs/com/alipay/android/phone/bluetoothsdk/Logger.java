// Stand-in for the mPaaS bluetooth SDK logger (not served): writes to android.util.Log.
package com.alipay.android.phone.bluetoothsdk;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
