// Stand-in for the mPaaS sync data (2001): the user's (principal's) data of an app's businesses and bucket
// (com.alipay.mobilesync pb, not served). Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ProtoSyncOpCode2001 extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer principal_id_type;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String app_name;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ProtoBizSyncData> biz_sync_data;

    @ProtoField(tag = 5)
    public ProtoBucketSyncInfo bucket_sync_info;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean has_more;

    public ProtoSyncOpCode2001() {
    }
}
