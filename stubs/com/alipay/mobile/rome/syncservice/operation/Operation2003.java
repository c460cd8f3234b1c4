// Stand-in for the sync service's 2003 operation (not served): tells the server a business has
// handled the command of this sequence number.
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2003;

public class Operation2003 extends MessageOperation {
    @Override
    protected int getOpCode() {
        return 2003;
    }

    public void sendAck(String biz, int ack) {
        ProtoSyncOpCode2003 message = new ProtoSyncOpCode2003();
        message.biz_type = biz;
        message.ack = ack;
        send(message);
    }
}
