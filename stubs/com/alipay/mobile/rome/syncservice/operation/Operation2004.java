// Stand-in for the sync service's 2004 operation (not served): a business's uplink message (the
// tree's up-message pb: a new message id, the business as app id, the text as payload).
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobilesync.core.model.spcode.pb.ProtoUpMsg;

import java.util.UUID;

public class Operation2004 extends MessageOperation {
    @Override
    protected int getOpCode() {
        return 2004;
    }

    public void sendMsg(String biz, String msg) {
        ProtoUpMsg message = new ProtoUpMsg();
        message.m_id = UUID.randomUUID().toString();
        message.app_id = biz;
        message.payload = msg;
        message.to_id = "";
        send(message);
    }
}
