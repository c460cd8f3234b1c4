// Stand-in for the mPaaS sync command handled ack (2003): a business and the sequence number handled
// (com.alipay.mobilesync pb, not served). Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoSyncOpCode2003 extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer ack;

    public ProtoSyncOpCode2003() {
    }
}
