/*
 * Wire protobuf message of four string fields, every one labelled REQUIRED in its annotation. The
 * class fills and compares them without checking presence. The copy constructor copies references,
 * and fillTagValue sets one field per tag. equals compares all four fields, and hashCode caches a
 * combined value in the inherited field.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoUpMsg extends Message {

    public static final int TAG_M_ID = 1;

    public static final int TAG_APP_ID = 2;

    public static final int TAG_PAYLOAD = 3;

    public static final int TAG_TO_ID = 4;

    /**
     * These empty-string defaults are not assigned, so unset fields stay null.
     */
    public static final String DEFAULT_M_ID = "";

    public static final String DEFAULT_APP_ID = "";

    public static final String DEFAULT_PAYLOAD = "";

    public static final String DEFAULT_TO_ID = "";

    @ProtoField(tag = 1, type = Datatype.STRING, label = Message.Label.REQUIRED)
    public String m_id;

    @ProtoField(tag = 2, type = Datatype.STRING, label = Message.Label.REQUIRED)
    public String app_id;

    @ProtoField(tag = 3, type = Datatype.STRING, label = Message.Label.REQUIRED)
    public String payload;

    @ProtoField(tag = 4, type = Datatype.STRING, label = Message.Label.REQUIRED)
    public String to_id;

    public ProtoUpMsg() {}

    /**
     * A null source leaves all four fields null. The strings are immutable, so their references
     * are shared rather than duplicated.
     */
    public ProtoUpMsg(ProtoUpMsg message) {
        super(message);
        if (message == null) {
            return;
        }
        this.m_id = message.m_id;
        this.app_id = message.app_id;
        this.payload = message.payload;
        this.to_id = message.to_id;
    }

    /**
     * Unknown tags fall through to default and change nothing. A non-String value throws
     * ClassCastException.
     */
    public ProtoUpMsg fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_M_ID:
                this.m_id = (String) value;
                break;
            case TAG_APP_ID:
                this.app_id = (String) value;
                break;
            case TAG_PAYLOAD:
                this.payload = (String) value;
                break;
            case TAG_TO_ID:
                this.to_id = (String) value;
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
        if (!(obj instanceof ProtoUpMsg)) {
            return false;
        }
        ProtoUpMsg other = (ProtoUpMsg) obj;
        return (equals(m_id, other.m_id)) && (equals(app_id, other.app_id))
                && (equals(payload, other.payload)) && (equals(to_id, other.to_id));
    }

    @Override
    public int hashCode() {
        // Zero marks the cache as empty, so an all-null message, which hashes to 0, is recomputed
        // on each call. Set all fields before the first call, since fillTagValue does not clear
        // the cached value.
        int result = hashCode;
        if (result == 0) {
            result = m_id != null ? m_id.hashCode() : 0;
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (to_id != null ? to_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
