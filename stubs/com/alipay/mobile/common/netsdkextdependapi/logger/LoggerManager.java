// Stand-in for the mPaaS network SDK's logger type (not served): log lines by level.
package com.alipay.mobile.common.netsdkextdependapi.logger;

public interface LoggerManager {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);

    void warn(String tag, Throwable tr);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);

    void error(String tag, Throwable tr);

    void printError(String tag, Throwable tr);

    void printInfo(String tag, String msg);
}
