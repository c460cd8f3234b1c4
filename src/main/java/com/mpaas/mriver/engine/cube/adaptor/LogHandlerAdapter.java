/*
 * Routes Cube log output to RVLogger. jsLog messages always go to debug under this adapter's tag,
 * while log keeps the caller's tag and picks a level from its numeric type.
 */
package com.mpaas.mriver.engine.cube.adaptor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.antfin.cube.platform.handler.ICKLogHandler;

public class LogHandlerAdapter implements ICKLogHandler {

    private static String TAG = "NebulaX.AriverEngine:LogHandlerAdapter";

    @Override
    public void jsLog(Context context, String msg) {
        RVLogger.d(TAG, msg);
    }

    @Override
    public void log(Context context, int type, String tag, String msg, Throwable throwable) {
        // 2/3/4 go to debug, 5 to warn, 6/7 to error; other levels are dropped
        if (3 == type || 4 == type
                || 2 == type) {
            // The throwable is dropped at debug level; only warn and error pass it on.
            RVLogger.d(tag, msg);
        } else if (5 == type) {
            RVLogger.w(tag, msg, throwable);
        } else if (6 == type || 7 == type) {
            RVLogger.e(tag, msg, throwable);
        }
    }
}
