package com.alipay.mobile.beehive.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log打印的相关工具类
 *
 */
public class LogUtils {
    public static void debug4(String tag, String msg) {
        // The tag is built twice: the public method wraps it once and the trace method wraps it
        // again, giving "[BeeVideoPlayer,[BeeVideoPlayer,tag]]".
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

    public static void error7(String tag, Throwable t) {
        traceError(buildTag(TAG, tag), t);
    }

    public static void error8(String tag, String msg, Throwable t) {
        traceError(buildTag(TAG, tag), msg, t);
    }

    private static final String TAG = "BeeVideoPlayer";

    private static void traceDebug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(buildTag(TAG, tag), msg);
    }

    private static void traceVerbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(buildTag(TAG, tag), msg);
    }

    private static void traceInfo(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(buildTag(TAG, tag), msg);
    }

    private static void traceWarn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(buildTag(TAG, tag), msg);
    }

    private static void traceError(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(buildTag(TAG, tag), msg);
    }

    private static void traceError(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(buildTag(TAG, tag), t);
    }

    private static void traceError(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(buildTag(TAG, tag), msg, t);
    }

    /**
     * For example, ("BeeVideoPlayer", "ConfigUtils") gives "[BeeVideoPlayer,ConfigUtils]".
     */
    private static String buildTag(String module, String point) {
        return "[" + module + "," + point + "]";
    }
}
