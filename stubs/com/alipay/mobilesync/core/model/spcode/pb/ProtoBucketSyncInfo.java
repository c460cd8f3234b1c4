// Stand-in for the mPaaS sync bucket sync position: a bucket (by type or name), its sync key and whether it spans devices (com.alipay.mobilesync pb, not served). Fields are numbered in the
// order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoBucketSyncInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer bucket_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String bucket_name;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean multi_device;

    public ProtoBucketSyncInfo() {
    }
}
