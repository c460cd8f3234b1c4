// Stand-in for the mPaaS sync client report (4001): a failure's context, packet and tags, and the time it cost
// (com.alipay.mobilesync pb, not served). Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoSyncOpCode4001 extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String request_context;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String pkt_seq;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String pkt_id;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String tags;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long cost_time;

    public ProtoSyncOpCode4001() {
    }
}
