/*
 * Wire protobuf message for one GSM cell: country, network, area and cell identifiers plus signal
 * strength, each an int32 under tags 1 to 5. All fields are nullable and start null, and neither
 * constructor applies the DEFAULT_ constants. Fields are set directly, by copy, or one tag at a
 * time through fillTagValue, and equals and hashCode use all five in tag order.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GSMInfoPB extends Message {

    public static final int TAG_MCC = 1;
    public static final int TAG_MNC = 2;
    public static final int TAG_LAC = 3;
    public static final int TAG_CID = 4;
    public static final int TAG_RSSI = 5;
    public static final Integer DEFAULT_MCC = 0;
    public static final Integer DEFAULT_MNC = 0;
    public static final Integer DEFAULT_LAC = 0;
    public static final Integer DEFAULT_CID = 0;
    public static final Integer DEFAULT_RSSI = 0;
    /**
     * Mobile Country Code 移动国家代码（中国的为460）；
     **/
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer mcc;
    /**
     * Mobile Network Code 移动网络号码（中国移动为00，中国联通为01）；
     **/
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer mnc;
    /**
     * Location Area Code 位置区域码；
     **/
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer lac;
    /**
     * Cell ID 基站编号；
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer cid;
    /**
     * 接收信号强度，单位::dbm
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer rssi;

    public GSMInfoPB() {
    }

    /**
     * Shallow copy of the five Integer fields; passing null yields a message with every field
     * unset.
     */
    public GSMInfoPB(GSMInfoPB another) {
        super(another);
        if (another == null)
            return;
        this.mcc = another.mcc;
        this.mnc = another.mnc;
        this.lac = another.lac;
        this.cid = another.cid;
        this.rssi = another.rssi;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof GSMInfoPB))
            return false;
        GSMInfoPB other = (GSMInfoPB) obj;

        // Each field is compared null-safely, so a message with mcc unset is not equal to one with
        // mcc 0.
        return equals(mcc, other.mcc) && equals(mnc, other.mnc) && equals(lac, other.lac)
                && equals(cid, other.cid) && equals(rssi, other.rssi);
    }

    /**
     * Any tag outside 1 to 5 leaves the message unchanged; returning this allows chained calls.
     */
    public final GSMInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_MCC:
                this.mcc = ((Integer) value);
                break;
            case TAG_MNC:
                this.mnc = ((Integer) value);
                break;
            case TAG_LAC:
                this.lac = ((Integer) value);
                break;
            case TAG_CID:
                this.cid = ((Integer) value);
                break;
            case TAG_RSSI:
                this.rssi = ((Integer) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Computed once and stored in the inherited hashCode field, with 0 meaning not yet
        // computed. With mcc 460 and the other fields null, the value is 460 multiplied by 37 four
        // times: 460 × 1874161 = 862114060. A result of exactly 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            int hash = 0;
            hash = hash * 37 + (mcc != null ? mcc.hashCode() : 0);
            hash = hash * 37 + (mnc != null ? mnc.hashCode() : 0);
            hash = hash * 37 + (lac != null ? lac.hashCode() : 0);
            hash = hash * 37 + (cid != null ? cid.hashCode() : 0);
            hash = hash * 37 + (rssi != null ? rssi.hashCode() : 0);
            hashCode = (result = hash);
        }
        return result;
    }
}
