// Stand-in for the mPaaS H5 container logger (not served): hands each line to RVLogger.
package com.alipay.mobile.nebula.util;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class H5Log {
    public static void d(String tag, String msg) {
        RVLogger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        RVLogger.debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        RVLogger.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        RVLogger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        RVLogger.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        RVLogger.e(tag, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        RVLogger.e(tag, msg, tr);
    }
}
