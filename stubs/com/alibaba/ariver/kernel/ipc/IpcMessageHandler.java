// Stand-in for the Ariver kernel IPC handler type (not served): handles the messages of one business.
package com.alibaba.ariver.kernel.ipc;

public interface IpcMessageHandler {
    void handleMessage(IpcMessage ipcMessage);
}
