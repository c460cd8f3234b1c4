/*
 * Forwards the framework's RVLogger proxy calls to MPLogger: d and debug both go to
 * MPLogger.debug, and e and w pass their throwable on to MPLogger.error and MPLogger.warn.
 */
package com.mpaas.mriver.integration.log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mas.adapter.api.MPLogger;

public class LoggerProxyImpl implements RVLogger.Proxy {
    @Override
    public void d(String tag, String msg) {
        MPLogger.debug(tag,msg);
    }

    @Override
    public void debug(String tag, String msg) {
        MPLogger.debug(tag,msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        MPLogger.error(tag,msg,tr);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        MPLogger.warn(tag,msg,tr);
    }
}
