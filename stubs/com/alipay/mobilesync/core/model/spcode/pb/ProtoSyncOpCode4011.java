// Stand-in for the mPaaS sync business request report (4011): which business asked for which key and version, when (com.alipay.mobilesync pb, not served). Fields are numbered in the
// order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoSyncOpCode4011 extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String version;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long client_local_time;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode4011() {
    }
}
