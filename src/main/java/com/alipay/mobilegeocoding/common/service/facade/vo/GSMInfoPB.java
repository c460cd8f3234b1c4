/*
 * Holds one GSM cell reading as a Wire protobuf message with six optional fields, tagged 1 to 6:
 * mcc, mnc, lac, cid, rssi and connected. The fields are public and start null. They can be
 * assigned directly, copied by the copy constructor, or filled one tag at a time through
 * fillTagValue. equals and hashCode fold the same six fields in the same order, which keeps equal
 * objects hashing alike.
 */
package com.alipay.mobilegeocoding.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GSMInfoPB
        extends Message
{

    /**
     * Nothing in this class assigns these DEFAULT_ values; an unset field reads as null.
     */
    public static final Integer DEFAULT_MCC = Integer.valueOf(0);
    public static final Integer DEFAULT_MNC = Integer.valueOf(0);
    public static final Integer DEFAULT_LAC = Integer.valueOf(0);
    public static final Integer DEFAULT_CID = Integer.valueOf(0);
    public static final Integer DEFAULT_RSSI = Integer.valueOf(0);
    public static final Boolean DEFAULT_CONNECTED = Boolean.valueOf(false);
    public static final int TAG_MCC = 1;
    public static final int TAG_MNC = 2;
    public static final int TAG_LAC = 3;
    public static final int TAG_CID = 4;
    public static final int TAG_RSSI = 5;
    public static final int TAG_CONNECTED = 6;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer mcc;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer mnc;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer lac;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer cid;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer rssi;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean connected;

    public GSMInfoPB() {
    }

    /**
     * Copies all six references from svo. A null svo leaves the new object with every field null.
     */
    public GSMInfoPB(GSMInfoPB svo) {
        super(svo);
        if (svo == null) {
            return;
        }
        this.mcc = svo.mcc;
        this.mnc = svo.mnc;
        this.lac = svo.lac;
        this.cid = svo.cid;
        this.rssi = svo.rssi;
        this.connected = svo.connected;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GSMInfoPB)) {
            return false;
        }
        GSMInfoPB o = (GSMInfoPB) other;
        // The inherited helper treats null on both sides as equal. The instanceof check means a
        // CDMAInfoPB or any other class never matches, even with equal numbers.
        return ((equals(this.mcc, o.mcc))
                && (equals(this.mnc, o.mnc))
                && (equals(this.lac, o.lac))
                && (equals(this.cid, o.cid))
                && (equals(this.rssi, o.rssi))
                && (equals(this.connected, o.connected)));
    }

    public final int hashCode() {
        // The hash is stored in the inherited hashCode field and not cleared here, so changing a
        // field after hashing leaves a stale value. A hash that comes out 0 is recomputed each
        // time. Example: mcc = 1 with the rest null multiplies through five rounds of 37, giving
        // 37^5 = 69343957. Bigger inputs overflow and wrap.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.mcc != null ? this.mcc.hashCode() : 0);
            result = result * 37 + (this.mnc != null ? this.mnc.hashCode() : 0);
            result = result * 37 + (this.lac != null ? this.lac.hashCode() : 0);
            result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
            result = result * 37 + (this.rssi != null ? this.rssi.hashCode() : 0);
            result = result * 37 + (this.connected != null ? this.connected.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Routes the value to the field for that tag and returns this. An index outside 1 to 6 changes
     * nothing, null clears the field, and a value of the wrong type throws ClassCastException.
     */
    public final GSMInfoPB fillTagValue(int fieldIndex, Object value) {
        switch (fieldIndex) {
            case 1:
                this.mcc = ((Integer) value);
                return this;
            case 2:
                this.mnc = ((Integer) value);
                return this;
            case 3:
                this.lac = ((Integer) value);
                return this;
            case 4:
                this.cid = ((Integer) value);
                return this;
            case 5:
                this.rssi = ((Integer) value);
                return this;
            case 6:
                this.connected = ((Boolean) value);
                return this;
        }
        return this;
    }

}
