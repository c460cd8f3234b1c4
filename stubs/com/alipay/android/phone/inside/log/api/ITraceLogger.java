// Stand-in for the Inside SDK's trace logger type (com.alipay.android.phone.inside.log.api), not
// served here: tagged log lines by level.
package com.alipay.android.phone.inside.log.api;

public interface ITraceLogger {
    void debug(String module, String msg);

    void verbose(String module, String msg);

    void info(String module, String msg);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable e);

    void warn(String tag, Throwable e);

    void error(String module, String msg);

    void error(String tag, String msg, Throwable e);

    void error(String tag, Throwable e);

    void print(String module, String msg);

    void print(String module, Throwable e);
}
