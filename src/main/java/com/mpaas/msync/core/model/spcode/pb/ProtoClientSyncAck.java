package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Holds an acknowledgement record as a Wire Message: a result code, a business id and a sync id,
 * plus an optional ack time, message and detail. Fields are filled per tag via fillTagValue and
 * setNonNullTagValue, or cloned with the copy constructor. equals and hashCode compare the fields
 * by value, and the hash is cached in the inherited hashCode field.
 */
public final class ProtoClientSyncAck extends Message {

    public static final String DEFAULT_BIZ_ID = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_DETAIL = "";
    public static final Integer DEFAULT_CODE = 0;
    public static final Long DEFAULT_SYNC_ID = 0L;
    /**
     * DEFAULT_ACK_TIME reuses the DEFAULT_SYNC_ID constant, so both defaults are the same 0L
     * object.
     */
    public static final Long DEFAULT_ACK_TIME = DEFAULT_SYNC_ID;

    public static final int TAG_CODE = 1;
    public static final int TAG_BIZ_ID = 2;
    public static final int TAG_SYNC_ID = 3;
    public static final int TAG_ACK_TIME = 4;
    public static final int TAG_MESSAGE = 5;
    public static final int TAG_DETAIL = 6;

    /**
     * code, bizId and syncId are REQUIRED; ackTime, message and detail are optional.
     */
    @ProtoField(tag = 1, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer code;

    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REQUIRED)
    public String bizId;

    @ProtoField(tag = 3, type = Datatype.INT64, label = Label.REQUIRED)
    public Long syncId;

    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long ackTime;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String detail;

    public ProtoClientSyncAck() {
    }

    /**
     * Each case casts value to that field's type, so the wrong type throws ClassCastException.
     * Null is stored as is, and unknown tags change nothing. Returns this for chaining.
     */
    public final ProtoClientSyncAck setNonNullTagValue(int tag, Object value) {

        switch (tag) {

            case TAG_CODE:
                this.code = (Integer) value;
                break;

            case TAG_BIZ_ID:
                this.bizId = (String) value;
                break;

            case TAG_SYNC_ID:
                this.syncId = (Long) value;
                break;

            case TAG_ACK_TIME:
                this.ackTime = (Long) value;
                break;

            case TAG_MESSAGE:
                this.message = (String) value;
                break;

            case TAG_DETAIL:
                this.detail = (String) value;
                break;


        }
        return this;
    }

    /**
     * If message is null the fields stay unset; otherwise all six are assigned directly from it.
     */
    public ProtoClientSyncAck(ProtoClientSyncAck message) {
        super(message);
        if (message == null) {
            return;
        }
        this.code = message.code;
        this.bizId = message.bizId;
        this.syncId = message.syncId;
        this.ackTime = message.ackTime;
        this.message = message.message;
        this.detail = message.detail;
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return setNonNullTagValue(tag, value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProtoClientSyncAck)) {
            return false;
        }
        ProtoClientSyncAck other = (ProtoClientSyncAck) obj;
        return equals(code, other.code)
                && equals(bizId, other.bizId)
                && equals(syncId, other.syncId)
                && equals(ackTime, other.ackTime)
                && equals(message, other.message)
                && equals(detail, other.detail);
    }

    @Override
    public final int hashCode() {
        // Zero marks the cache as empty, so a hash of 0 is rebuilt on each call. Example: code=0,
        // bizId="b" (98) and all else null gives 0, 98, 3626, 134162, 4963994, then 183667778.
        int result = hashCode;
        if (result == 0) {
            result = code != null ? code.hashCode() : 0;
            result = result * 37 + (bizId != null ? bizId.hashCode() : 0);
            result = result * 37 + (syncId != null ? syncId.hashCode() : 0);
            result = result * 37 + (ackTime != null ? ackTime.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (detail != null ? detail.hashCode() : 0);
            hashCode = result;

        }
        return result;
    }

}
