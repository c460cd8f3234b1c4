/*
 * Static logging facade whose log methods forward to HiLogger at the matching level. Overloads
 * without a tag log under the fixed TAG, tagged overloads pass the caller's tag through, and
 * Throwable overloads forward the exception as well. The enable switches call HiLogger's static
 * settings directly, so this class keeps no state of its own.
 */
package com.talrelia.cknetworking.logger;

import com.cytavel.android.component.logger.core.HiLogger;

/**
 * 使用 HiLogger 进行代理实现
 *
 */
@Deprecated
public final class Logger {

    /**
     * Tag used by every overload that takes no tag argument.
     */
    private static final String TAG = "easybike";

    /**
     * Private so the class is only used through its static methods.
     */
    private Logger() {

    }

    public static void d(String msg) {
        HiLogger.debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        HiLogger.debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        HiLogger.debug(tag, msg, tr);
    }

    public static void e(String msg) {
        HiLogger.error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        HiLogger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        HiLogger.error(tag, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        HiLogger.error(TAG, msg, tr);
    }

    public static void i(String msg) {
        HiLogger.info(TAG, msg);
    }

    public static void i(String tag, String msg) {
        HiLogger.info(tag, msg);
    }

    /**
     * Forwards to HiLogger.setShowCallerInfo; nothing is stored here.
     */
    public static void setDetailEnable(boolean enable) {
        HiLogger.setShowCallerInfo(enable);
    }

    public static void setLogEnable(boolean enable) {
        HiLogger.setEnabled(enable);
    }

    public static void setWriteToFile(boolean enable) {
    }

    public static void v(String msg) {
        HiLogger.verbose(TAG, msg);
    }

    public static void v(String tag, String msg) {
        HiLogger.verbose(tag, msg);
    }

    public static void w(String msg) {
        HiLogger.warn(TAG, msg);
    }

    public static void w(String tag, String msg) {
        HiLogger.warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        HiLogger.warn(tag, msg, tr);
    }

    public static void w(String msg, Throwable tr) {
        HiLogger.warn(TAG, msg, tr);
    }
}
