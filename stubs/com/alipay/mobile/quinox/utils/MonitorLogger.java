// Stand-in for the mPaaS Quinox framework's monitor log (not served): exceptions go to android.util.Log.
package com.alipay.mobile.quinox.utils;

import android.util.Log;

public class MonitorLogger {
    public static void exception(String code, Throwable throwable, String msg) {
        Log.w("MonitorLogger", code + ": " + msg, throwable);
    }
}
