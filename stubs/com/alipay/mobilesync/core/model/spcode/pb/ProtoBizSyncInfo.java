// Stand-in for the mPaaS sync business sync position: a business (by code or name), its sync key and platform flag (com.alipay.mobilesync pb, not served). Fields are numbered in the
// order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoBizSyncInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer pf;

    public ProtoBizSyncInfo() {
    }
}
