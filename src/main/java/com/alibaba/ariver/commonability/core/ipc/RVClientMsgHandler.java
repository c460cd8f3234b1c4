/*
 * Client-side IPC handler that delivers a remote reply to the callback waiting for it. The reply's
 * data carries a token, the callback registered under that token in RVRemoteContext is taken out
 * of the shared map, and it receives the whole data bundle.
 */
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

public class RVClientMsgHandler implements IpcMessageHandler {
    public static final RVClientMsgHandler INSTANCE = new RVClientMsgHandler();

    private RVClientMsgHandler() {
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        RemoteCallback callback;
        RVLogger.d("RVRemoteUtils", "RVClientMsgHandler handleMessage");
        try {
            Bundle data = ipcMessage.bizMsg.getData();
            long token = data.getLong("remote_token");
            // Removing rather than reading the entry fires each callback at most once; an unknown
            // or missing token (Bundle.getLong defaults to 0) finds nothing and the reply is
            // dropped.
            if ((callback = RVRemoteContext.INSTANCE.remoteCallbackMap.remove(Long.valueOf(token))) == null) {
                return;
            }
            callback.callback(data);
        } catch (Throwable e) {
            RVLogger.e("RVRemoteUtils", e);
        }
    }
}
