// Stand-in for the sync service's 2004 operation (not served): a business's uplink message (the
// tree's up-message pb: a new message id, the business as app id, the text as payload).
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoUpMsg;

import java.util.UUID;

public class Operation2004 extends Operation {
    private volatile ProtoUpMsg pending;

    @Override
    protected int getOpCode() {
        return 2004;
    }

    public synchronized void sendMsg(String biz, String msg) {
        ProtoUpMsg message = new ProtoUpMsg();
        message.m_id = UUID.randomUUID().toString();
        message.app_id = biz;
        message.payload = msg;
        message.to_id = "";
        pending = message;
        send();
    }

    @Override
    public synchronized byte[] buildPayload() {
        if (pending == null) {
            return null;
        }
        byte[] packet = PacketEncoder.encode(pending, getOpCode());
        pending = null;
        sendUplink(packet);
        return packet;
    }
}
