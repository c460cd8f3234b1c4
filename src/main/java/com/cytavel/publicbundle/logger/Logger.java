package com.cytavel.publicbundle.logger;

import com.cytavel.android.component.logger.core.HiLogger;

/**
 * 日志包装类
 */
public final class Logger {

    private static final String LOG_TAG = "easybike";

    /**
     * 私有构造方法，工具类不提供公共构造方法
     */
    private Logger() {
    }

    // ////////////////////////
    // 线上日志
    // ////////////////////////

    /**
     * 输出 info 的日志 （默认使用easybike作为 tag）
     *
     * @param message log 消息
     */
    public static void info(final String message) {
        // The method names do not match the levels used: info logs at verbose level, and
        // infoWithThrowable logs at warn. Check this table before assuming a level.
        HiLogger.verbose(LOG_TAG, message);
    }

    /**
     * 输出 info 的日志（制定 tag）
     *
     * @param tag     log tag
     * @param message log 消息
     */
    public static void infoTagged(final String tag,
                                  final String message) {
        HiLogger.verbose(tag, message);
    }

    /**
     * 输出 info 的日志（制定 tag）
     *
     * @param tag       log tag
     * @param message   log 消息
     * @param throwable 异常对象
     */
    public static void infoTaggedWithThrowable(final String tag,
                                               final String message,
                                               final Throwable throwable) {
        // This logs at debug level even though the method is named info.
        HiLogger.debug(tag, message, throwable);
    }

    /**
     * 输出 info 的日志 （默认使用easybike作为 tag）
     *
     * @param message   log 消息
     * @param throwable 异常对象
     */
    public static void infoWithThrowable(final String message,
                                         final Throwable throwable) {
        HiLogger.warn(LOG_TAG, message, throwable);
    }

    /**
     * 是否启用 log 输出
     *
     * @param enabled log 开关
     */
    public static void setDebugEnabled(final boolean enabled) {
        // This toggles all HiLogger output, not only the debug-level methods.
        HiLogger.setEnabled(enabled);
    }

    // ////////////////////////
    // 测试日志
    // ////////////////////////

    /**
     * 输出调试的日志 （默认使用easybike作为 tag）
     *
     * @param message log 消息
     */
    public static void debug(final String message) {
        HiLogger.debug(LOG_TAG, message);
    }

    /**
     * 输出调试的日志（制定 tag）
     *
     * @param tag     log tag
     * @param message log 消息
     */
    public static void debugTagged(final String tag,
                                   final String message) {
        HiLogger.debug(tag, message);
    }

    /**
     * 输出调试的日志（制定 tag）
     *
     * @param tag       log tag
     * @param message   log 消息
     * @param throwable log 异常
     */
    public static void debugTaggedWithThrowable(final String tag,
                                                final String message,
                                                final Throwable throwable) {
        // debugTaggedWithThrowable logs at warn, and debugWithThrowable logs at error.
        HiLogger.warn(tag, message, throwable);
    }

    /**
     * 输出调试的日志 （默认使用easybike作为 tag）
     *
     * @param message log 消息
     */
    public static void debugWithThrowable(final String message,
                                          final Throwable throwable) {
        HiLogger.error(LOG_TAG, message, throwable);
    }

    /**
     * Shows or hides caller info in log lines; file logging is not switched here.
     *
     * @param enable log 开关
     */
    public static void setShowCallerInfo(boolean enable) {
        HiLogger.setShowCallerInfo(enable);
    }

    //////////////////////////////////////
    // ////  错误日志输出方法
    //////////////////////////////////////

    /**
     * 输出错误的日志（默认使用easybike作为 tag）
     *
     * @param message log 消息
     */
    public static void warn(final String message) {
        // The warn methods log at info level.
        HiLogger.info(LOG_TAG, message);
    }

    /**
     * 输出错误的日志（制定 tag）
     *
     * @param tag     log 的 tag
     * @param message log 消息
     */
    public static void warnTagged(final String tag,
                                  final String message) {
        HiLogger.info(tag, message);
    }

    /**
     * 输出错误的日志（制定 tag）
     *
     * @param tag       log 的 tag
     * @param message   log 消息
     * @param throwable log 异常
     */
    public static void warnTaggedWithThrowable(final String tag,
                                               final String message,
                                               final Throwable throwable) {
        // With a throwable, the warn methods log at error level instead.
        HiLogger.error(tag, message, throwable);
    }

    /**
     * 空实现，不做任何处理
     */
    public static void setLogEnabled(boolean enable) {
    }

    /**
     * verbose methods log at warn level, so they are not filtered out as low-priority output.
     */
    public static void verbose(final String message) {
        HiLogger.warn(LOG_TAG, message);
    }

    public static void verboseTagged(final String tag,
                                     final String message) {
        HiLogger.warn(tag, message);
    }

    /**
     * 输出错误的日志（默认使用easybike作为 tag）
     *
     * @param message log 消息
     */
    public static void error(final String message) {
        HiLogger.error(LOG_TAG, message);
    }

    /**
     * 输出错误的日志（制定 tag）
     *
     * @param tag     log 的 tag
     * @param message log 消息
     */
    public static void errorTagged(final String tag,
                                   final String message) {
        HiLogger.error(tag, message);
    }
}
