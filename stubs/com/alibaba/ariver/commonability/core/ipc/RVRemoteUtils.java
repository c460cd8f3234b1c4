// Stand-in for the Ariver remote call helper (not served): mini-programs run in the app's own process
// here, so a call goes straight to a new instance of its handler; a handler that can't be made answers
// with error 1.
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVRemoteUtils {

    public static void call(App app, Bundle data, Class<? extends RemoteHandler> handlerClass, RemoteCallback callback) {
        RemoteHandler handler;
        try {
            handler = handlerClass.newInstance();
        } catch (Exception e) {
            RVLogger.e("RVRemoteUtils", e);
            if (callback != null) {
                Bundle error = new Bundle();
                error.putInt("error", 1);
                callback.callback(error);
            }
            return;
        }
        handler.handle(data, callback);
    }
}
