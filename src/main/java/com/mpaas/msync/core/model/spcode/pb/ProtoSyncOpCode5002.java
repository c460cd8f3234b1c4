/*
 * Models a sync acknowledgement made of a required sync id, a repeated list of ProtoClientSyncAck
 * entries and an unsigned status. An instance is built empty, copied, or filled per tag through
 * fillTagValue, which forwards to assignByTag. The ack list is stored through copyOf or
 * immutableCopyOf. equals and a cached hashCode cover all three fields in order.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode5002 extends Message {

    public static final int TAG_SYNC_ID = 1;
    public static final int TAG_ACKS = 2;
    public static final int TAG_STATUS = 3;

    public static final Long DEFAULT_SYNC_ID = 0L;

    public static final List<ProtoClientSyncAck> DEFAULT_ACKS = Collections.emptyList();

    /**
     * The status default is a boxed 0.
     */
    public static final Integer DEFAULT_STATUS = 0;

    @ProtoField(tag = TAG_SYNC_ID, label = Label.REQUIRED, type = Datatype.INT64)
    public Long syncId;

    @ProtoField(tag = TAG_ACKS, label = Label.REPEATED)
    public List<ProtoClientSyncAck> acks;

    /**
     * Declared UINT32 but held in a signed Integer, so Java code sees only the int range.
     */
    @ProtoField(tag = TAG_STATUS, type = Datatype.UINT32)
    public Integer status;

    public ProtoSyncOpCode5002()
    {
        super();
    }

    public ProtoSyncOpCode5002(ProtoSyncOpCode5002 src)
    {
        super(src);
        if (src == null) {
            return;
        }
        this.syncId = src.syncId;
        // Only acks goes through copyOf. syncId and status are reference copies.
        this.acks = copyOf(src.acks);
        this.status = src.status;
    }

    public final ProtoSyncOpCode5002 assignByTag(int tag, Object value) {

        // Each case casts value to its field's type, and a mismatch throws ClassCastException. An
        // unknown tag leaves the message unchanged.
        switch (tag) {
            case TAG_SYNC_ID: {
                this.syncId = (Long)value;
                break;
            }
            case TAG_ACKS:
                this.acks = immutableCopyOf((List)value);
                break;

            case TAG_STATUS: {
                this.status = (Integer)value;
                break;
            }
            default:
                break;
        }
        return this;
    }


    @Override
    public final boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (!(o instanceof ProtoSyncOpCode5002)) {
            return false;
        }
        ProtoSyncOpCode5002 that = (ProtoSyncOpCode5002) o;

        // Compares syncId, then acks, then status, stopping at the first mismatch.
        return (equals(this.syncId, that.syncId))
                && (equals(this.acks, that.acks))
                && (equals(this.status, that.status));
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        int result = this.hashCode;
        if (result == 0) {

            result = (syncId != null? syncId.hashCode() : 0);
            // A null acks list adds 1. With syncId 2L and the other fields null the steps give 2,
            // then 2 * 37 + 1 = 75, then 2775.
            result = result * 37 + (acks != null? acks.hashCode(): 1);
            result = result * 37 + (status != null? status.hashCode(): 0);


            this.hashCode = result;
        }
        return result;
    }

}
