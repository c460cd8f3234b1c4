// Stand-in for the mPaaS sync positions report (5001): the operation and the businesses' sync positions
// (com.alipay.mobilesync pb, not served). Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ProtoSyncOpCode5001 extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer op_code;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info;

    public ProtoSyncOpCode5001() {
    }
}
