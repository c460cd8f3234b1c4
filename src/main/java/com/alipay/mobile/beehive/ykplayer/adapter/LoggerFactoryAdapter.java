/*
 * Static wrappers that pass each debug, info, verbose, warn and error call unchanged to the
 * framework's trace logger, keeping the tag, the message and any throwable. The logger is fetched
 * from LoggerFactory on every call, and nothing is cached here.
 */
package com.alipay.mobile.beehive.ykplayer.adapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 将日志转发到 TraceLogger
 *
 */

public class LoggerFactoryAdapter {

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }


    /**
     * Overloads taking a Throwable pass it on, so the trace logger gets the exception along with
     * the message, or in place of it.
     */
    public static void error(String tag, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().error(tag, msg, e);
    }


    public static void error(String tag, Throwable e) {
        LoggerFactory.getTraceLogger().error(tag, e);
    }


    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }


    public static void verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }


    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }


    public static void warn(String tag, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().warn(tag, msg, e);
    }


    public static void warn(String tag, Throwable e) {
        LoggerFactory.getTraceLogger().warn(tag, e);
    }

}
