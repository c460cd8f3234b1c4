// Stand-in for the mPaaS sync data ack (2002): the businesses' new sync positions
// (com.alipay.mobilesync pb, not served). Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ProtoSyncOpCode2002 extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info;

    public ProtoSyncOpCode2002() {
    }
}
