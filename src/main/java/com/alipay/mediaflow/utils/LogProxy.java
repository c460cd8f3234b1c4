/*
 * Routes all logging in this package through a swappable LogProxyWorker. Each static method wraps
 * the caller's tag with the package tag and forwards it to the current worker, skipping the call
 * when the worker is null. The default worker writes to the framework trace logger, and setProxy
 * replaces it for the whole process. nativeLog maps integer levels onto these methods.
 * getServerTime reads the time service and falls back to the device clock.
 */
package com.alipay.mediaflow.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

public class LogProxy {

    private static final String TAG = "[MFlowJ]";
    /**
     * Default worker backed by the framework trace logger; every method returns 0, and the static
     * wrappers ignore that value.
     */
    private static LogProxyWorker sProxy = new LogProxyWorker() {

        @Override
        public int v(String tag, String msg) {
            LoggerFactory.getTraceLogger().verbose(tag, msg);
            return 0;
        }

        @Override
        public int v(String tag, String msg, Throwable tr) {
            LoggerFactory.getTraceLogger().verbose(tag, msg);
            return 0;
        }

        @Override
        public int d(String tag, String msg) {
            LoggerFactory.getTraceLogger().debug(tag, msg);
            return 0;
        }

        @Override
        public int d(String tag, String msg, Throwable tr) {
            LoggerFactory.getTraceLogger().debug(tag, msg);
            return 0;
        }

        @Override
        public int i(String tag, String msg) {
            LoggerFactory.getTraceLogger().info(tag, msg);
            return 0;
        }

        @Override
        public int i(String tag, String msg, Throwable tr) {
            LoggerFactory.getTraceLogger().info(tag, msg);
            return 0;
        }

        @Override
        public int w(String tag, String msg) {
            LoggerFactory.getTraceLogger().warn(tag, msg);
            return 0;
        }

        @Override
        public int w(String tag, String msg, Throwable tr) {
            LoggerFactory.getTraceLogger().warn(tag, msg, tr);
            return 0;
        }

        @Override
        public int e(String tag, String msg) {
            LoggerFactory.getTraceLogger().error(tag, msg);
            return 0;
        }

        @Override
        public int e(String tag, String msg, Throwable tr) {
            LoggerFactory.getTraceLogger().error(tag, msg, tr);
            return 0;
        }
    };

    /**
     * Passing null silences all logging, because every static method checks for a null worker
     * before forwarding.
     */
    public static void setProxy(LogProxyWorker worker) {
        sProxy = worker;
    }

    /**
     * For example, parent "[MFlowJ]" and sub "BundleUtils" give "[[MFlowJ],BundleUtils]".
     */
    private static String buildTag(String parent, String sub) {
        return "[" + parent + "," + sub + "]";
    }

    public static void v(String tag, String msg) {
        if (sProxy != null)
            sProxy.v(buildTag(TAG, tag), msg);
    }

    public static void d(String tag, String msg) {
        if (sProxy != null)
            sProxy.d(buildTag(TAG, tag), msg);
    }

    public static void i(String tag, String msg) {

        if (sProxy != null)
            sProxy.i(buildTag(TAG, tag), msg);
    }

    public static void w(String tag, String msg) {
        if (sProxy != null)
            sProxy.w(buildTag(TAG, tag), msg);
    }

    public static void e(String tag, String msg) {
        if (sProxy != null)
            sProxy.e(buildTag(TAG, tag), msg);
    }

    /**
     * Unlike the two-argument form, this logs nothing at all when tr is null, not even the
     * message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (sProxy != null && tr != null)
            sProxy.e(buildTag(TAG, tag), msg, tr);
    }

    /**
     * Sends an empty message, so the Throwable carries all the information; a null tr logs
     * nothing.
     */
    public static void e(String tag, Throwable tr) {
        if (sProxy != null && tr != null)
            sProxy.e(buildTag(TAG, tag), "", tr);
    }

    /**
     * Maps 5 to d, 4 to v, 3 to i, 2 to w and 1 to e; any other type is ignored without logging.
     */
    public static void nativeLog(int type, String tag, String msg) {
        switch (type) {
            case 5:
                d(tag, msg);
                break;
            case 4:
                v(tag, msg);
                break;
            case 3:
                i(tag, msg);
                break;
            case 2:
                w(tag, msg);
                break;
            case 1:
                e(tag, msg);
                break;
        }
    }

    //获取服务器时间
    public static long getServerTime() {
        // Falls back to the device clock when the time service is not registered, so the caller
        // cannot tell server time from local time.
        TimeService timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TimeService.class.getName());
        if (timeService != null) {
            return timeService.getNewestServerTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * Each method receives the tag already built by buildTag; LogProxy never reads the returned
     * int.
     */
    public interface LogProxyWorker {

        int v(String tag, String msg);

        int v(String tag, String msg, Throwable tr);

        int d(String tag, String msg);

        int d(String tag, String msg, Throwable tr);

        int i(String tag, String msg);

        int i(String tag, String msg, Throwable tr);

        int w(String tag, String msg);

        int w(String tag, String msg, Throwable tr);

        int e(String tag, String msg);

        int e(String tag, String msg, Throwable tr);
    }

}
