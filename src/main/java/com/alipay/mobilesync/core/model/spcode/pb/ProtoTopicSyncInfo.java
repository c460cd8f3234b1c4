/*
 * Wire protobuf message with four optional scalar fields: a topic id, a business type, a 64-bit
 * sync_key and a has_more flag. ProtoSyncOpCode9002 carries a list of these. It has no repeated
 * field, so the copy constructor is a plain field-by-field assignment. fillTagValue sets one field
 * per call, keyed by the TAG_ constants.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoTopicSyncInfo extends Message {

    public static final int TAG_TOPIC_ID = 1;

    public static final int TAG_BIZ_TYPE = 2;

    public static final int TAG_SYNC_KEY = 3;

    public static final int TAG_HAS_MORE = 4;

    /**
     * Defaults are not assigned to the fields, which remain null until set.
     */
    public static final String DEFAULT_TOPIC_ID = "";

    public static final Integer DEFAULT_BIZ_TYPE = 0;

    public static final Long DEFAULT_SYNC_KEY = 0L;

    public static final Boolean DEFAULT_HAS_MORE = Boolean.FALSE;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String topic_id;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer biz_type;

    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean has_more;

    public ProtoTopicSyncInfo() {}

    /**
     * A null source leaves every field null. All four fields hold immutable values, so their
     * references are shared.
     */
    public ProtoTopicSyncInfo(ProtoTopicSyncInfo message) {
        super(message);
        if (message == null) {
            return;
        }
        this.topic_id = message.topic_id;
        this.biz_type = message.biz_type;
        this.sync_key = message.sync_key;
        this.has_more = message.has_more;
    }

    /**
     * Unknown tags are ignored. A value of the wrong boxed type, such as an Integer for
     * TAG_SYNC_KEY, throws ClassCastException.
     */
    public ProtoTopicSyncInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TOPIC_ID:
                this.topic_id = (String) value;
                break;
            case TAG_BIZ_TYPE:
                this.biz_type = (Integer) value;
                break;
            case TAG_SYNC_KEY:
                this.sync_key = (Long) value;
                break;
            case TAG_HAS_MORE:
                this.has_more = (Boolean) value;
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
        if (!(obj instanceof ProtoTopicSyncInfo)) {
            return false;
        }
        ProtoTopicSyncInfo other = (ProtoTopicSyncInfo) obj;
        return (equals(topic_id, other.topic_id)) && (equals(biz_type, other.biz_type))
                && (equals(sync_key, other.sync_key)) && (equals(has_more, other.has_more));
    }

    @Override
    public int hashCode() {
        // Zero marks an empty cache. With only biz_type set to 1 the steps are 0, 1, 37, 1369.
        // With every field null the result is 0, so the hash is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.topic_id != null ? this.topic_id.hashCode() : 0;
            result = result * 37 + (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.sync_key != null ? this.sync_key.hashCode() : 0);
            result = result * 37 + (this.has_more != null ? this.has_more.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

}
