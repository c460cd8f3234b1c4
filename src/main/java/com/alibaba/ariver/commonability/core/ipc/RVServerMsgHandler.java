/*
 * Server-side IPC handler that runs a handler class named inside each message. init registers this
 * singleton once with ServerMsgReceiver under the "common-ability" business key, and every message
 * received there goes to handleMessage, which loads the class given by "remote_handler" and passes
 * the message to a fresh instance.
 */
package com.alibaba.ariver.commonability.core.ipc;

import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

public class RVServerMsgHandler implements IpcMessageHandler {
    public static final RVServerMsgHandler INSTANCE = new RVServerMsgHandler();
    protected boolean mInitialized;

    private RVServerMsgHandler() {
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        RVLogger.d("RVRemoteUtils", "RVServerMsgHandler handleMessage");
        try {
            // The handler class is named in the message and instantiated reflectively
            Class<?> handlerClass = Class.forName(ipcMessage.bizMsg.getData().getString("remote_handler"), false, RVServerMsgHandler.class.getClassLoader());
            // A loaded class that does not implement RemoteHandler is skipped silently; a fresh
            // instance is built per message through its public no-argument constructor.
            if (RemoteHandler.class.isAssignableFrom(handlerClass)) {
                ((RemoteHandler) handlerClass.newInstance()).handleMessage(ipcMessage);
            }
        } catch (Throwable e) {
            RVLogger.e("RVRemoteUtils", e);
        }
    }

    public void init() {
        // Later calls return early, so the handler is registered only once.
        if (this.mInitialized) {
            return;
        }
        this.mInitialized = true;
        ServerMsgReceiver.getInstance().registerBizHandler("common-ability", INSTANCE);
    }
}
