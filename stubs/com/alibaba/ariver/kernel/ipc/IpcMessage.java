// Stand-in for the Ariver kernel IPC message (not served): a business's message (the Message whose
// data Bundle carries the call) and the business name its receiver dispatches on.
package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

public class IpcMessage {
    public String biz;
    public Message bizMsg;

    public IpcMessage(String biz, Message bizMsg) {
        this.biz = biz;
        this.bizMsg = bizMsg;
    }
}
