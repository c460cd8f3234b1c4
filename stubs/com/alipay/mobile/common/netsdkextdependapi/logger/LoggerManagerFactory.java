// Stand-in for the mPaaS network SDK's logger factory (not served): its default logger writes to
// android.util.Log.
package com.alipay.mobile.common.netsdkextdependapi.logger;

import android.util.Log;

public class LoggerManagerFactory {
    private static final LoggerManagerFactory INSTANCE = new LoggerManagerFactory();

    private final LoggerManager defaultBean = new LoggerManager() {
        @Override public void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
        @Override public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
        @Override public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
        @Override public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
        @Override public void warn(String tag, String msg, Throwable tr) { Log.w(tag, String.valueOf(msg), tr); }
        @Override public void warn(String tag, Throwable tr) { Log.w(tag, tr); }
        @Override public void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
        @Override public void error(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
        @Override public void error(String tag, Throwable tr) { Log.e(tag, "", tr); }
        @Override public void printError(String tag, Throwable tr) { Log.e(tag, Log.getStackTraceString(tr)); }
        @Override public void printInfo(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    };

    public static LoggerManagerFactory getInstance() {
        return INSTANCE;
    }

    public LoggerManager getDefaultBean() {
        return defaultBean;
    }
}
