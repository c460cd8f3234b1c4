/*
 * Routes player log calls through a replaceable LogProxyWorker held by one shared LogProxy
 * instance. The worker starts as an anonymous implementation that passes each call straight to
 * android.util.Log, and setProxy swaps in another. Callers such as Logger fetch the worker through
 * getInstance().getProxy() on every call, so a swap applies from the next message on.
 */
package com.alipay.player.util;

import android.util.Log;

/**
 * LogProxy
 * is accessible only by getInstance
 * <p/> usage:
 * <ul>
 * a LogProxyWorker may be set to replace the default one
 * </ul>
 * <ul>
 * otherwise, default Log sdk used
 * </ul>
 */

public class LogProxy {

    /**
     * Ten level-specific methods, one with and one without a Throwable for each of five levels;
     * the int result is handed back to the caller unchanged.
     */
    public interface LogProxyWorker {
        int i(String TAG, String MSG);

        int v(String TAG, String MSG);

        int d(String TAG, String MSG);

        int e(String TAG, String MSG);

        int w(String TAG, String MSG);

        int i(String TAG, String MSG, Throwable THROWABLE);

        int v(String TAG, String MSG, Throwable THROWABLE);

        int d(String TAG, String MSG, Throwable THROWABLE);

        int e(String TAG, String MSG, Throwable THROWABLE);

        int w(String TAG, String MSG, Throwable THROWABLE);

    }

    /**
     * lazy and thread safe singleton holder
     */
    private static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, which is the first getInstance call; JVM
         * class initialisation makes that creation happen once.
         */
        private static final LogProxy instance = new LogProxy();
    }

    public static LogProxy getInstance() {
        return LogProxy.SingletonHolder.instance;
    }

    LogProxy() {
    }

    /**
     * Default worker: each method returns whatever android.util.Log returns for the same level and
     * arguments.
     */
    private LogProxyWorker mProxy = new LogProxyWorker() {
        @Override
        public final int i(String tag, String msg) {
            return Log.i(tag, msg);
        }

        @Override
        public final int v(String tag, String msg) {
            return Log.v(tag, msg);
        }

        @Override
        public final int d(String tag, String msg) {
            return Log.d(tag, msg);
        }

        @Override
        public final int e(String tag, String msg) {
            return Log.e(tag, msg);
        }

        @Override
        public final int w(String tag, String msg) {
            return Log.w(tag, msg);
        }

        @Override
        public final int i(String tag, String msg, Throwable tr) {
            return Log.i(tag, msg, tr);
        }

        @Override
        public final int v(String tag, String msg, Throwable tr) {
            return Log.v(tag, msg, tr);
        }

        @Override
        public final int d(String tag, String msg, Throwable tr) {
            return Log.d(tag, msg, tr);
        }

        @Override
        public final int e(String tag, String msg, Throwable tr) {
            return Log.e(tag, msg, tr);
        }

        @Override
        public final int w(String tag, String msg, Throwable tr) {
            return Log.w(tag, msg, tr);
        }
    };

    public LogProxyWorker getProxy() {
        return mProxy;
    }

    /**
     * The argument is stored without a null check: after setProxy(null), getProxy returns null and
     * every Logger call throws NullPointerException.
     */
    public void setProxy(LogProxyWorker proxy) {
        mProxy = proxy;
    }

}
