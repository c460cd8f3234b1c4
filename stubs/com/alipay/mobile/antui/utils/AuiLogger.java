// Stand-in for the mPaaS AntUI logger (not served): errors go to the platform log.
package com.alipay.mobile.antui.utils;

import android.util.Log;

public class AuiLogger {
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
