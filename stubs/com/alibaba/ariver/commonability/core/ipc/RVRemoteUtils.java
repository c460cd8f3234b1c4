// Stand-in for the Ariver remote call helper (not served): a call is a "common-ability" message to the
// main process's RVServerMsgHandler, naming its handler class and a token under which the caller's
// callback waits (RVRemoteContext) for RVClientMsgHandler. Mini-programs run in the app's own process
// here, so the message goes straight to the receiver.
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

public class RVRemoteUtils {

    public static void call(App app, Bundle data, Class<? extends RemoteHandler> handlerClass, RemoteCallback callback) {
        if (RVRemoteContext.INSTANCE.remoteReady.compareAndSet(false, true)) {
            RVServerMsgHandler.INSTANCE.init();
        }
        long token = RVRemoteContext.INSTANCE.remoteTokenCounter.incrementAndGet();
        if (callback != null) {
            RVRemoteContext.INSTANCE.remoteCallbackMap.put(token, callback);
        }
        Bundle call = data == null ? new Bundle() : new Bundle(data);
        call.putString("remote_handler", handlerClass.getName());
        call.putLong("remote_token", token);
        Message message = Message.obtain();
        message.setData(call);
        ServerMsgReceiver.getInstance().handleMessage(new IpcMessage("common-ability", message));
    }
}
