/*
 * Turns three protobuf sync shapes (business sync data, a single online message and topic sync
 * data) into one payload with public fields. Each constructor copies only the fields its source
 * has and leaves the others null, or false for deliverWithNoSeq. A null source yields an empty
 * payload.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncData;

import java.util.ArrayList;
import java.util.List;

public final class SyncPayload {
    public Integer bizType;
    public boolean deliverWithNoSeq;
    public Boolean hasMore;
    public List<ProtoOplog> oplog;
    public Integer priority;
    public Long syncKey;
    public String topicId;

    public SyncPayload() {
    }

    public SyncPayload(ProtoBizSyncData protoBizSyncData) {
        if (protoBizSyncData != null) {
            this.bizType = protoBizSyncData.biz_type;
            this.hasMore = protoBizSyncData.has_more;
            this.oplog = protoBizSyncData.oplog;
            this.priority = protoBizSyncData.pf;
            this.syncKey = protoBizSyncData.sync_key;
            // True only when persistent_biz is present and false and deliver_with_no_seq is
            // explicitly TRUE; for example persistent_biz=null with deliver_with_no_seq=true gives
            // false.
            this.deliverWithNoSeq = protoBizSyncData.persistent_biz != null && !protoBizSyncData.persistent_biz.booleanValue() && Boolean.TRUE.equals(protoBizSyncData.deliver_with_no_seq);
        }
    }

    public SyncPayload(ProtoOnlineMsg protoOnlineMsg) {
        if (protoOnlineMsg != null) {
            this.bizType = protoOnlineMsg.biz_type;
            // The online message carries one oplog, so it is wrapped in a new single-element list
            // to fit the list field; a null oplog still becomes a one-element list holding null.
            this.oplog = new ArrayList<>();
            this.oplog.add(protoOnlineMsg.oplog);
        }
    }

    public SyncPayload(ProtoTopicSyncData protoTopicSyncData) {
        if (protoTopicSyncData != null) {
            this.bizType = protoTopicSyncData.biz_type;
            this.hasMore = protoTopicSyncData.has_more;
            this.syncKey = protoTopicSyncData.sync_key;
            this.oplog = protoTopicSyncData.oplog;
            this.topicId = protoTopicSyncData.topic_id;
        }
    }
}
