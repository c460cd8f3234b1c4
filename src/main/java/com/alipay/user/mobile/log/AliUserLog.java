/*
 * Provides a static facade over the inside trace logger. Each method prefixes the tag with
 * "LoginInside_" so all login entries share one tag namespace, then maps d to debug, i to info,
 * and w plus two of the e overloads to warn. Only e(tag, msg, tr) logs at error level, and
 * getExceptionMsg turns a throwable into a string while swallowing any failure.
 */
package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 
 * 日志发布类
 *
 */
public class AliUserLog {

    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug("LoginInside_" + tag, msg);
    }

    /**
     * Despite the name, a message-only error is written at warn level; only the three-argument
     * overload uses error.
     */
    public static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn("LoginInside_" + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error("LoginInside_" + tag, msg, tr);
    }

    public static void e(String tag, Throwable tr) {
        // The throwable-only error overload is also logged at warn level.
        LoggerFactory.getTraceLogger().warn("LoginInside_" + tag, tr);
    }

    public static String getExceptionMsg(Throwable tr) {
        // A null throwable yields an empty string instead of throwing.
        if (tr == null) {
            return "";
        }

        try {
            StringWriter sw = new StringWriter();
            PrintWriter writer = new PrintWriter(sw);
            Throwable t = tr;
            do {
                t = t.getCause();
            } while (t != null);

            writer.close();

            return sw.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info("LoginInside_" + tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn("LoginInside_" + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().warn("LoginInside_" + tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().warn("LoginInside_" + tag, tr);
    }
}
