// Stand-in for the mPaaS trace logger type (not served): tagged log lines by level.
package com.alipay.mobile.common.logging.api.trace;

public interface TraceLogger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable tr);

    void warn(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void error(String tag, Throwable tr);

    void error(String tag, String msg, Throwable tr);
}
