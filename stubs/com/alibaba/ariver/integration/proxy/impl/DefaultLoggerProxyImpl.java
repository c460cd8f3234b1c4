// Stand-in for the Ariver default logger (not served): the container's log lines to android.util.Log.
package com.alibaba.ariver.integration.proxy.impl;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class DefaultLoggerProxyImpl implements RVLogger.Proxy {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }
}
