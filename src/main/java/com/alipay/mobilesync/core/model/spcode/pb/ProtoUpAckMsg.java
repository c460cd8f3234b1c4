/*
 * Wire protobuf message of six fields, in which mk and m_id are labelled REQUIRED and the rest
 * optional. Nothing in this class enforces the REQUIRED labels, so a fresh instance, or one built
 * with fillTagValue, can leave them null. Values come through the copy constructor or
 * fillTagValue. equals compares all six fields, and hashCode caches its result in the inherited
 * field.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoUpAckMsg extends Message {

    public static final int TAG_SC = 1;

    public static final int TAG_ST = 2;

    public static final int TAG_MK = 3;

    public static final int TAG_M_ID = 4;

    public static final int TAG_APP_ID = 5;

    public static final int TAG_EXT = 6;

    public static final Integer DEFAULT_SC = 0;

    /**
     * Shares the Integer zero instance of DEFAULT_SC.
     */
    public static final Integer DEFAULT_ST = DEFAULT_SC;

    public static final Long DEFAULT_MK = 0L;

    public static final String DEFAULT_M_ID = "";

    public static final String DEFAULT_APP_ID = "";

    public static final String DEFAULT_EXT = "";

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer sc;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer st;

    @ProtoField(tag = 3, type = Datatype.INT64, label = Message.Label.REQUIRED)
    public Long mk;

    @ProtoField(tag = 4, type = Datatype.STRING, label = Message.Label.REQUIRED)
    public String m_id;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String app_id;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String ext;

    public ProtoUpAckMsg() {}

    /**
     * A null source gives an all-null instance, including the REQUIRED mk and m_id. Every field
     * holds an immutable value, so references are copied directly.
     */
    public ProtoUpAckMsg(ProtoUpAckMsg message) {
        super(message);
        if (message == null) {
            return;
        }
        this.sc = message.sc;
        this.st = message.st;
        this.mk = message.mk;
        this.m_id = message.m_id;
        this.app_id = message.app_id;
        this.ext = message.ext;
    }

    /**
     * Returns this for chaining and ignores unknown tags. Passing an Integer for TAG_MK throws
     * ClassCastException, because mk is a Long.
     */
    public ProtoUpAckMsg fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SC:
                this.sc = (Integer) value;
                break;
            case TAG_ST:
                this.st = (Integer) value;
                break;
            case TAG_MK:
                this.mk = (Long) value;
                break;
            case TAG_M_ID:
                this.m_id = (String) value;
                break;
            case TAG_APP_ID:
                this.app_id = (String) value;
                break;
            case TAG_EXT:
                this.ext = (String) value;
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
        if (!(obj instanceof ProtoUpAckMsg)) {
            return false;
        }
        ProtoUpAckMsg other = (ProtoUpAckMsg) obj;
        return (equals(sc, other.sc)) && (equals(st, other.st)) && (equals(mk, other.mk))
                && (equals(m_id, other.m_id)) && (equals(app_id, other.app_id))
                && (equals(ext, other.ext));
    }

    @Override
    public int hashCode() {
        // Zero means not computed yet, so an all-null message, which hashes to 0, is recomputed on
        // every call. With only sc set to 2 the steps are 2, 74, 2738, 101306, 3748322, 138687914.
        int result = hashCode;
        if (result == 0) {
            result = sc != null ? sc.hashCode() : 0;
            result = result * 37 + (st != null ? st.hashCode() : 0);
            result = result * 37 + (mk != null ? mk.hashCode() : 0);
            result = result * 37 + (m_id != null ? m_id.hashCode() : 0);
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
