/*
 * Wire protobuf message holding a repeated list of ProtoTopicSyncInfo entries plus principal and
 * app fields. Tag numbers are local to each message: principal_type is tag 2 here but tag 1 in
 * ProtoSyncOpCode9001, so one class's TAG_ constants must not be used with the other. Fields are
 * filled through the copy constructor or fillTagValue. hashCode caches its result in the inherited
 * field, so the fields should be final before it is first called.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode9002 extends Message {

    public static final int TAG_TOPIC_SYNC_INFO = 1;

    public static final int TAG_PRINCIPAL_TYPE = 2;

    public static final int TAG_PRINCIPAL_ID = 3;

    public static final int TAG_APP_NAME = 4;

    /**
     * Not applied to topic_sync_info, which stays null until it is set; the same holds for the
     * other DEFAULT_ constants.
     */
    public static final List<ProtoTopicSyncInfo> DEFAULT_TOPIC_SYNC_INFO = Collections
            .emptyList();

    public static final Integer DEFAULT_PRINCIPAL_TYPE = 0;

    public static final String DEFAULT_PRINCIPAL_ID = "";

    public static final String DEFAULT_APP_NAME = "";

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ProtoTopicSyncInfo> topic_sync_info;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer principal_type;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode9002() {}

    /**
     * A null source gives an all-null instance. Only the list goes through copyOf; the remaining
     * fields are immutable values whose references are shared.
     */
    public ProtoSyncOpCode9002(ProtoSyncOpCode9002 message) {
        super(message);
        if (message == null) {
            return;
        }
        this.topic_sync_info = copyOf(message.topic_sync_info);
        this.principal_type = message.principal_type;
        this.principal_id = message.principal_id;
        this.app_name = message.app_name;
    }

    /**
     * Unrecognised tags leave the instance unchanged. The list cast is unchecked, so wrong element
     * types fail only when elements are read; the scalar casts throw ClassCastException at once.
     */
    public ProtoSyncOpCode9002 fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TOPIC_SYNC_INFO:
                this.topic_sync_info = immutableCopyOf((List<ProtoTopicSyncInfo>) value);
                break;
            case TAG_PRINCIPAL_TYPE:
                this.principal_type = (Integer) value;
                break;
            case TAG_PRINCIPAL_ID:
                this.principal_id = (String) value;
                break;
            case TAG_APP_NAME:
                this.app_name = (String) value;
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
        if (!(obj instanceof ProtoSyncOpCode9002)) {
            return false;
        }
        ProtoSyncOpCode9002 other = (ProtoSyncOpCode9002) obj;
        return (equals(topic_sync_info, other.topic_sync_info))
                && (equals(principal_type, other.principal_type))
                && (equals(principal_id, other.principal_id)) && (equals(app_name, other.app_name));
    }

    @Override
    public int hashCode() {
        // The list is hashed first, and a null list seeds 1, so an all-null message goes 1, 37,
        // 1369, 50653 and is cached as 50653.
        int result = this.hashCode;
        if (result == 0) {
            result = this.topic_sync_info != null ? this.topic_sync_info.hashCode() : 1;
            result = result * 37 + (this.principal_type != null ? this.principal_type.hashCode()
                    : 0);
            result = result * 37 + (this.principal_id != null ? this.principal_id.hashCode() : 0);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

}
