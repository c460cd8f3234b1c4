/*
 * Wire protobuf message holding one CDMA cell's identifiers and signal strength as four int32
 * fields under tags 1 to 4. The fields are nullable Integers that start null; the DEFAULT_
 * constants hold 0 but are not assigned here. fillTagValue fills fields by tag, and equals and
 * hashCode cover all four fields in tag order.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CDMAInfoPB extends Message {

    public static final int TAG_SID = 1;
    public static final int TAG_NID = 2;
    public static final int TAG_BSID = 3;
    public static final int TAG_RSSI = 4;
    public static final Integer DEFAULT_SID = 0;
    public static final Integer DEFAULT_NID = 0;
    public static final Integer DEFAULT_BSID = 0;
    public static final Integer DEFAULT_RSSI = 0;
    /**
     * System Identification 系统标识
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer sid;
    /**
     * Network Identification 网络标识
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer nid;
    /**
     * Base Station Identification 基站标识
     **/
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer bsid;
    /**
     * 接收信号强度
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer rssi;

    public CDMAInfoPB() {
    }

    /**
     * Copies the four Integer references; a null source leaves an empty message.
     */
    public CDMAInfoPB(CDMAInfoPB another) {
        super(another);
        if (another == null)
            return;
        this.sid = another.sid;
        this.nid = another.nid;
        this.bsid = another.bsid;
        this.rssi = another.rssi;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof CDMAInfoPB))
            return false;
        CDMAInfoPB other = (CDMAInfoPB) obj;

        // Compared through Message's null-safe equals helper, so two unset fields are equal, but
        // an unset field and 0 are not.
        return equals(sid, other.sid) && equals(nid, other.nid) && equals(bsid, other.bsid)
                && equals(rssi, other.rssi);
    }

    /**
     * Unknown tags are ignored; each value must be an Integer or the cast throws.
     */
    public final CDMAInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SID:
                this.sid = ((Integer) value);
                break;
            case TAG_NID:
                this.nid = ((Integer) value);
                break;
            case TAG_BSID:
                this.bsid = ((Integer) value);
                break;
            case TAG_RSSI:
                this.rssi = ((Integer) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Cached in the inherited hashCode field. For example, sid 1 with the rest null gives 1 ×
        // 37³ = 50653.
        int result = hashCode;
        if (result == 0) {
            int hash = 0;
            hash = hash * 37 + (sid != null ? sid.hashCode() : 0);
            hash = hash * 37 + (nid != null ? nid.hashCode() : 0);
            hash = hash * 37 + (bsid != null ? bsid.hashCode() : 0);
            hash = hash * 37 + (rssi != null ? rssi.hashCode() : 0);
            hashCode = (result = hash);
        }
        return result;
    }
}
