// Stand-in for the Ariver remote call handler type (not served): made by RVServerMsgHandler for each
// call message; answers the call's Bundle through a callback whose answer goes back, under the call's
// token, to the caller's RVClientMsgHandler.
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.kernel.ipc.IpcMessage;

public interface RemoteHandler {
    void handle(Bundle data, RemoteCallback callback);

    default void handleMessage(IpcMessage ipcMessage) {
        Bundle data = ipcMessage.bizMsg.getData();
        final long token = data.getLong("remote_token");
        handle(data, new RemoteCallback() {
            @Override
            public void callback(Bundle result) {
                Bundle answer = result == null ? new Bundle() : new Bundle(result);
                answer.putLong("remote_token", token);
                Message message = Message.obtain();
                message.setData(answer);
                RVClientMsgHandler.INSTANCE.handleMessage(new IpcMessage(ipcMessage.biz, message));
            }
        });
    }
}
