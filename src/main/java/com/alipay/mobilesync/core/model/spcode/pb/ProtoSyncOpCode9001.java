/*
 * Wire protobuf message with six optional fields, one of them a repeated list of
 * ProtoTopicSyncData entries. Values arrive either through the copy constructor or one tag at a
 * time through fillTagValue, which uses the TAG_ constants that mirror the @ProtoField tags.
 * equals compares all six fields. hashCode folds the same fields into a value cached in the
 * inherited hashCode field. Every field should be set before hashCode is first called, because
 * fillTagValue never clears that cache.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode9001 extends Message {

    public static final int TAG_PRINCIPAL_TYPE = 1;

    public static final int TAG_PRINCIPAL_ID = 2;

    public static final int TAG_TOPIC_SYNC_DATA = 3;

    public static final int TAG_SERVER_IP = 4;

    public static final int TAG_SYS_ID = 5;

    public static final int TAG_APP_NAME = 6;

    public static final Integer DEFAULT_PRINCIPAL_TYPE = 0;

    public static final String DEFAULT_PRINCIPAL_ID = "";

    /**
     * The DEFAULT_ constants are not assigned to the fields, so an unset field stays null and
     * callers substitute these values themselves.
     */
    public static final List<ProtoTopicSyncData> DEFAULT_TOPIC_SYNC_DATA = Collections
            .emptyList();

    /**
     * Shares the same Integer zero instance as DEFAULT_PRINCIPAL_TYPE.
     */
    public static final Integer DEFAULT_SERVER_IP = DEFAULT_PRINCIPAL_TYPE;

    public static final String DEFAULT_SYS_ID = "";

    public static final String DEFAULT_APP_NAME = "";

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer principal_type;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoTopicSyncData> topic_sync_data;

    /**
     * Declared UINT32 but held in a signed Integer, so a wire value above 2147483647 reads as
     * negative; for example 3000000000 becomes -1294967296.
     */
    @ProtoField(tag = 4, type = Datatype.UINT32)
    public Integer server_ip;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String sys_id;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode9001() {}

    /**
     * A null source yields an instance with every field null. Only the list goes through copyOf;
     * the other fields are immutable String and Integer values, so their references are shared
     * rather than duplicated.
     */
    public ProtoSyncOpCode9001(ProtoSyncOpCode9001 message) {
        super(message);
        if (message == null) {
            return;
        }
        this.principal_type = message.principal_type;
        this.principal_id = message.principal_id;
        this.topic_sync_data = copyOf(message.topic_sync_data);
        this.server_ip = message.server_ip;
        this.sys_id = message.sys_id;
        this.app_name = message.app_name;
    }

    /**
     * Unknown tags are ignored and the instance is returned for chaining. A value of the wrong
     * scalar type throws ClassCastException, but the list cast is unchecked, so wrong element
     * types surface only when the list is read.
     */
    public ProtoSyncOpCode9001 fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PRINCIPAL_TYPE:
                this.principal_type = (Integer) value;
                break;
            case TAG_PRINCIPAL_ID:
                this.principal_id = (String) value;
                break;
            case TAG_TOPIC_SYNC_DATA:
                this.topic_sync_data = immutableCopyOf((List<ProtoTopicSyncData>) value);
                break;
            case TAG_SERVER_IP:
                this.server_ip = (Integer) value;
                break;
            case TAG_SYS_ID:
                this.sys_id = (String) value;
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
        if (!(obj instanceof ProtoSyncOpCode9001)) {
            return false;
        }
        ProtoSyncOpCode9001 other = (ProtoSyncOpCode9001) obj;
        return (equals(principal_type, other.principal_type))
                && (equals(principal_id, other.principal_id))
                && (equals(topic_sync_data, other.topic_sync_data))
                && (equals(server_ip, other.server_ip)) && (equals(sys_id, other.sys_id))
                && (equals(app_name, other.app_name));
    }

    @Override
    public int hashCode() {
        // Zero marks the cache as empty. A null list contributes 1 rather than 0, so an all-null
        // message runs 0, 0, 1, 37, 1369, 50653 and caches 50653.
        int result = hashCode;
        if (result == 0) {
            result = principal_type != null ? principal_type.hashCode() : 0;
            result = result * 37 + (principal_id != null ? principal_id.hashCode() : 0);
            result = result * 37 + (topic_sync_data != null ? topic_sync_data.hashCode() : 1);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (sys_id != null ? sys_id.hashCode() : 0);
            result = result * 37 + (app_name != null ? app_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
