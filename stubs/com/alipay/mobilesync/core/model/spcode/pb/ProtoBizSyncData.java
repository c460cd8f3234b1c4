// Stand-in for the mPaaS sync business data (com.alipay.mobilesync pb, not served; the com.mpaas.msync
// ProtoBizSyncData is another message): a business's operations since its sync key. Fields are
// numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ProtoBizSyncData extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean has_more;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ProtoOplog> oplog;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer pf;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean persistent_biz;

    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean deliver_with_no_seq;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public Boolean multi_device;

    public ProtoBizSyncData() {
    }
}
