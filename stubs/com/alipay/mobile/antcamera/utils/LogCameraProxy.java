// Stand-in for the mPaaS AntCamera SDK (not served): its log proxy. Lines go to android.util.Log unless a
// worker was set, which then receives them.
package com.alipay.mobile.antcamera.utils;

import android.util.Log;

public class LogCameraProxy {

    public interface LogProxyWorker {
        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }

    private static volatile LogProxyWorker worker;

    public static void setLogProxyWorker(LogProxyWorker logProxyWorker) {
        worker = logProxyWorker;
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Throwable t) {
        write(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    public static void printStackTrace(String tag, Throwable t) {
        write(Log.WARN, tag, Log.getStackTraceString(t));
    }

    private static void write(int priority, String tag, String msg) {
        LogProxyWorker w = worker;
        if (w != null) {
            if (priority <= Log.DEBUG) {
                w.d(tag, msg);
            } else if (priority == Log.INFO) {
                w.i(tag, msg);
            } else if (priority == Log.WARN) {
                w.w(tag, msg);
            } else {
                w.e(tag, msg);
            }
        } else {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
