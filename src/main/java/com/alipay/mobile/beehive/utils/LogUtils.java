/*
 * Routes all module logging to the framework trace logger, putting the module tag "BeeVideoPlayer"
 * in front of every tag. Each numbered method (debug4, warn4, error6 and so on) builds the tag and
 * calls one private trace method. The short aliases such as d, i, e and logException only forward
 * to a numbered method. A change to the prefix or the target logger therefore needs edits only in
 * buildTag and the trace helpers.
 */
package com.alipay.mobile.beehive.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log打印的相关工具类
 *
 */
public class LogUtils {
    /**
     * Example: debug4("ConfigUtils", "x") logs "x" under the tag "[BeeVideoPlayer,ConfigUtils]".
     */
    public static void debug4(String tag, String msg) {
        traceDebug(buildTag(TAG, tag), msg);
    }

    public static void verbose2(String tag, String msg) {
        traceVerbose(buildTag(TAG, tag), msg);
    }

    public static void info4(String tag, String msg) {
        traceInfo(buildTag(TAG, tag), msg);
    }

    public static void warn4(String tag, String msg) {
        traceWarn(buildTag(TAG, tag), msg);
    }

    public static void error6(String tag, String msg) {
        traceError(buildTag(TAG, tag), msg);
    }

    /**
     * Passes the Throwable itself so the trace logger formats the stack; error8 sends a message
     * along with it.
     */
    public static void error7(String tag, Throwable t) {
        traceError(buildTag(TAG, tag), t);
    }

    public static void error8(String tag, String msg, Throwable t) {
        traceError(buildTag(TAG, tag), msg, t);
    }

    public static void debug(String tag, String msg) {
        debug4(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug4(tag, msg);
    }

    public static void info(String tag, String msg) {
        info4(tag, msg);
    }

    public static void i(String tag, String msg) {
        info4(tag, msg);
    }

    public static void warn(String tag, String msg) {
        warn4(tag, msg);
    }

    public static void error(String tag, String msg) {
        error6(tag, msg);
    }

    public static void e(String tag, String msg) {
        error6(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        error7(tag, t);
    }

    public static void exception(String tag, Throwable t) {
        error7(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        error7(tag, t);
    }

    /**
     * A compile-time constant, so its place after the methods that read it does not change their
     * output.
     */
    private static final String TAG = "BeeVideoPlayer";

    private static void traceDebug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    private static void traceVerbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    private static void traceInfo(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    private static void traceWarn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    private static void traceError(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    private static void traceError(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    private static void traceError(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }

    /**
     * module comes first, so buildTag("BeeVideoPlayer", "JSON") gives "[BeeVideoPlayer,JSON]"; a
     * null point prints as "null" inside the brackets.
     */
    private static String buildTag(String module, String point) {
        return "[" + module + "," + point + "]";
    }
}
