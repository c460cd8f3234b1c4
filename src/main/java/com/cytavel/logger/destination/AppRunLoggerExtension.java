/*
 * Drops log calls with a null tag or message, or at VERBOSE level, then sends the rest to the
 * mPaaS logger and sometimes to logcat.
 */
package com.cytavel.logger.destination;

import android.util.Log;

import com.cytavel.android.component.logger.core.AbstractLogger;
import com.cytavel.logger.HelloLogExtension;
import com.mpaas.mas.adapter.api.MPLogger;

/**
 * 日志具体处理操作，包括了对日志级别的判断、过滤等
 *
 */
public class AppRunLoggerExtension extends AbstractLogger {

    /**
     * When true, tags starting with "UBTLog" are dropped and the logcat echo is skipped.
     */
    public boolean filterUbtLog = false;

    @Override
    protected void printLog(int level, String tag, String msg, Throwable tr) {
        if (tag == null || msg == null) {
            return;
        }
        //ubt日志过滤
        boolean isUbt = filterUbtLog && tag.startsWith("UBTLog");
        // Only levels above VERBOSE pass, e.g. Log.DEBUG (3) passes and Log.VERBOSE (2) does not.
        if (level > Log.VERBOSE && !isUbt) {
            MPLogger.debug(tag, msg);
            // 根据debug配置 写入日志
            if (!HelloLogExtension.INSTANCE.getDebuggable() && !filterUbtLog) {
                Log.d(tag, msg);
            }
        }
    }
}
