/*
 * Wire protobuf message describing one topic entry: identifiers, a 64-bit sync_key, a repeated
 * list of ProtoOplog records and three boolean flags. ProtoSyncOpCode9001 carries a list of these.
 * Instances are filled through the copy constructor or by fillTagValue with the TAG_ constants,
 * which match the @ProtoField tags one to one. equals compares all eight fields. hashCode folds
 * them in declaration order into a result cached in the inherited hashCode field, which
 * fillTagValue never resets.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoTopicSyncData extends Message {

    public static final int TAG_TOPIC_ID = 1;

    public static final int TAG_BIZ_TYPE = 2;

    public static final int TAG_BIZ_NAME = 3;

    public static final int TAG_SYNC_KEY = 4;

    public static final int TAG_OPLOG = 5;

    public static final int TAG_HAS_MORE = 6;

    public static final int TAG_MULTI_DEVICE = 7;

    public static final int TAG_PERSISTENT_BIZ = 8;

    public static final String DEFAULT_TOPIC_ID = "";

    public static final Integer DEFAULT_BIZ_TYPE = 0;

    public static final String DEFAULT_BIZ_NAME = "";

    public static final Long DEFAULT_SYNC_KEY = 0L;

    /**
     * The DEFAULT_ constants are not assigned to the fields. An unset has_more, for instance, is
     * null rather than FALSE, so callers must handle null or substitute these values.
     */
    public static final List<ProtoOplog> DEFAULT_OPLOG = Collections.emptyList();

    public static final Boolean DEFAULT_HAS_MORE = Boolean.FALSE;

    public static final Boolean DEFAULT_MULTI_DEVICE = Boolean.FALSE;

    public static final Boolean DEFAULT_PERSISTENT_BIZ = Boolean.FALSE;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String topic_id;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer biz_type;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String biz_name;

    /**
     * INT64 maps onto Long, so the full signed 64-bit range fits without narrowing.
     */
    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<ProtoOplog> oplog;

    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean has_more;

    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean multi_device;

    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean persistent_biz;

    public ProtoTopicSyncData() {}

    /**
     * A null source produces an all-null instance. Only oplog goes through copyOf; the other
     * fields are immutable String, Integer, Long and Boolean values whose references are shared.
     */
    public ProtoTopicSyncData(ProtoTopicSyncData message) {
        super(message);
        if (message == null) {
            return;
        }
        this.topic_id = message.topic_id;
        this.biz_type = message.biz_type;
        this.biz_name = message.biz_name;
        this.sync_key = message.sync_key;
        this.oplog = copyOf(message.oplog);
        this.has_more = message.has_more;
        this.multi_device = message.multi_device;
        this.persistent_biz = message.persistent_biz;
    }

    /**
     * Returns this so calls can be chained, and unknown tags are skipped. Casts are checked for
     * the scalar fields. The oplog cast is unchecked, so a list of another element type is
     * accepted here and fails only when an element is read.
     */
    public ProtoTopicSyncData fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TOPIC_ID:
                this.topic_id = (String) value;
                break;
            case TAG_BIZ_TYPE:
                this.biz_type = (Integer) value;
                break;
            case TAG_BIZ_NAME:
                this.biz_name = (String) value;
                break;
            case TAG_SYNC_KEY:
                this.sync_key = (Long) value;
                break;
            case TAG_OPLOG:
                this.oplog = immutableCopyOf((List<ProtoOplog>) value);
                break;
            case TAG_HAS_MORE:
                this.has_more = (Boolean) value;
                break;
            case TAG_MULTI_DEVICE:
                this.multi_device = (Boolean) value;
                break;
            case TAG_PERSISTENT_BIZ:
                this.persistent_biz = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProtoTopicSyncData)) {
            return false;
        }
        ProtoTopicSyncData other = (ProtoTopicSyncData) obj;
        return (equals(topic_id, other.topic_id)) && (equals(biz_type, other.biz_type))
                && (equals(biz_name, other.biz_name)) && (equals(sync_key, other.sync_key))
                && (equals(oplog, other.oplog)) && (equals(has_more, other.has_more))
                && (equals(multi_device, other.multi_device))
                && (equals(persistent_biz, other.persistent_biz));
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. The oplog slot adds 1 when null, so an all-null entry runs
        // 0, 0, 0, 0, 1, 37, 1369, 50653 and caches 50653. Any instance whose computed hash is 0
        // is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.topic_id != null ? this.topic_id.hashCode() : 0;
            result = result * 37 + (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.biz_name != null ? this.biz_name.hashCode() : 0);
            result = result * 37 + (this.sync_key != null ? this.sync_key.hashCode() : 0);
            result = result * 37 + (this.oplog != null ? this.oplog.hashCode() : 1);
            result = result * 37 + (this.has_more != null ? this.has_more.hashCode() : 0);
            result = result * 37 + (this.multi_device != null ? this.multi_device.hashCode() : 0);
            result = result * 37
                    + (this.persistent_biz != null ? this.persistent_biz.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

}
