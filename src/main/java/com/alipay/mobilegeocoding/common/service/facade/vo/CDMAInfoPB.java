/*
 * Holds one CDMA cell reading as a Wire protobuf message with five optional integer or boolean
 * fields: bsid, nid, sid, rssi and connected, tagged 1 to 5. Fields are public and start null.
 * They are filled directly, by the copy constructor, or tag by tag through fillTagValue. equals
 * and hashCode both walk the same five fields in tag order, so the two stay consistent.
 */
package com.alipay.mobilegeocoding.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CDMAInfoPB
        extends Message
{

    /**
     * These defaults are never assigned by the class itself; a field that was never set stays
     * null.
     */
    public static final Integer DEFAULT_BSID = Integer.valueOf(0);
    public static final Integer DEFAULT_NID = Integer.valueOf(0);
    public static final Integer DEFAULT_SID = Integer.valueOf(0);
    public static final Integer DEFAULT_RSSI = Integer.valueOf(0);
    public static final Boolean DEFAULT_CONNECTED = Boolean.valueOf(false);
    public static final int TAG_BSID = 1;
    public static final int TAG_NID = 2;
    public static final int TAG_SID = 3;
    public static final int TAG_RSSI = 4;
    public static final int TAG_CONNECTED = 5;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer bsid;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer nid;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer sid;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer rssi;
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean connected;

    public CDMAInfoPB() {
    }

    /**
     * Shares each field reference with svo; Integer and Boolean are immutable. A null svo leaves
     * every field null.
     */
    public CDMAInfoPB(CDMAInfoPB svo) {
        super(svo);
        if (svo == null) {
            return;
        }
        this.bsid = svo.bsid;
        this.nid = svo.nid;
        this.sid = svo.sid;
        this.rssi = svo.rssi;
        this.connected = svo.connected;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CDMAInfoPB)) {
            return false;
        }
        CDMAInfoPB o = (CDMAInfoPB) other;
        // Each pair is compared with the inherited null-safe equals, so a field that is null on
        // both sides counts as equal. Objects of any other class never match.
        return ((equals(this.bsid, o.bsid))
                && (equals(this.nid, o.nid))
                && (equals(this.sid, o.sid))
                && (equals(this.rssi, o.rssi))
                && (equals(this.connected, o.connected)));
    }

    public final int hashCode() {
        // The cached value lives in the inherited hashCode field and is never reset, so it should
        // be read only once the fields are final. A computed 0 is recomputed on each call.
        // Example: bsid = 1 with the rest null gives 1*37^4 = 1874161. Larger values wrap around
        // in int arithmetic.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.bsid != null ? this.bsid.hashCode() : 0);
            result = result * 37 + (this.nid != null ? this.nid.hashCode() : 0);
            result = result * 37 + (this.sid != null ? this.sid.hashCode() : 0);
            result = result * 37 + (this.rssi != null ? this.rssi.hashCode() : 0);
            result = result * 37 + (this.connected != null ? this.connected.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Assigns the value to the field whose tag is fieldIndex and returns this for chaining. An
     * index outside 1 to 5 is ignored, null clears the field, and a mistyped value throws
     * ClassCastException.
     */
    public final CDMAInfoPB fillTagValue(int fieldIndex, Object value) {
        switch (fieldIndex) {
            case 1:
                this.bsid = ((Integer) value);
                return this;
            case 2:
                this.nid = ((Integer) value);
                return this;
            case 3:
                this.sid = ((Integer) value);
                return this;
            case 4:
                this.rssi = ((Integer) value);
                return this;
            case 5:
                this.connected = ((Boolean) value);
                return this;
        }
        return this;
    }

}
