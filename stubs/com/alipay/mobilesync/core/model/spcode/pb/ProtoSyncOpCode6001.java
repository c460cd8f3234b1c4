// Stand-in for the mPaaS sync short-link sync request (6001): the sync positions of the businesses and buckets (com.alipay.mobilesync pb, not served). Fields are numbered in the
// order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ProtoSyncOpCode6001 extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoBucketSyncInfo> bucket_sync_info;

    public ProtoSyncOpCode6001() {
    }
}
