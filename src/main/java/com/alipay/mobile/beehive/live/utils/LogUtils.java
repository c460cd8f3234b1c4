/*
 * Routes debug, info, warn and error messages to the trace logger from LoggerFactory. Each public
 * method rewrites the tag with formatTag and hands it to a private print helper that makes the
 * single logger call; error has three overloads, for a message, a throwable, or both.
 */
package com.alipay.mobile.beehive.live.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Static wrappers over the trace logger. Every tag is wrapped once by formatTag with the BeeLivePush
 * prefix.
 */
public class LogUtils {
    private static final String PREFIX = "BeeLivePush";

    private static void printDebug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        printDebug(formatTag(PREFIX, tag), msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        printError(formatTag(PREFIX, tag), msg, tr);
    }

    private static void printError(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, msg, tr);
    }

    /**
     * Used by the PushStatistics catch blocks to log an exception with no message text.
     */
    public static void error(String tag, Throwable tr) {
        printError(formatTag(PREFIX, tag), tr);
    }

    private static void printError(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, tr);
    }

    private static void printInfo(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void info(String tag, String msg) {
        printInfo(formatTag(PREFIX, tag), msg);
    }

    public static void error(String tag, String msg) {
        printError(formatTag(PREFIX, tag), msg);
    }

    private static void printError(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void warn(String tag, String msg) {
        printWarn(formatTag(PREFIX, tag), msg);
    }

    private static void printWarn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    /**
     * For example, module "BeeLivePush" and tag "PushStatistics" give
     * "[BeeLivePush,PushStatistics]".
     */
    private static String formatTag(String module, String tag) {
        return "[" + module + "," + tag + "]";
    }
}
