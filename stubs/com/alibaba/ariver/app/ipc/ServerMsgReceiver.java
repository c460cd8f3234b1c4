// Stand-in for the Ariver main-process message receiver (not served): mini-programs run in the app's
// own process here, so a message is handed straight to the handler its business registered; a message
// of a business that registered none is dropped.
package com.alibaba.ariver.app.ipc;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerMsgReceiver {
    private static final ServerMsgReceiver INSTANCE = new ServerMsgReceiver();
    private final Map<String, IpcMessageHandler> bizHandlers = new ConcurrentHashMap<>();

    public static ServerMsgReceiver getInstance() {
        return INSTANCE;
    }

    public void registerBizHandler(String biz, IpcMessageHandler handler) {
        bizHandlers.put(biz, handler);
    }

    public void handleMessage(IpcMessage ipcMessage) {
        IpcMessageHandler handler = bizHandlers.get(ipcMessage.biz);
        if (handler == null) {
            RVLogger.w("ServerMsgReceiver", "no handler for biz " + ipcMessage.biz);
            return;
        }
        handler.handleMessage(ipcMessage);
    }
}
