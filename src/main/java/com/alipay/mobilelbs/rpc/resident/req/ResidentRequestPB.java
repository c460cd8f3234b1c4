/*
 * Models a request as a bizcode string, a userid string and an integer residentLevel in a Wire
 * protobuf message. Values arrive through fillTagValue by tag number or through the copy
 * constructor. equals and hashCode use the same three fields, and the hash is cached after its
 * first nonzero computation.
 */
package com.alipay.mobilelbs.rpc.resident.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResidentRequestPB extends Message {
    public static final String DEFAULT_BIZCODE = "";
    public static final Integer DEFAULT_RESIDENTLEVEL = Integer.valueOf(0);
    public static final String DEFAULT_USERID = "";
    /**
     * Tags run bizcode 1, userid 2, residentLevel 3, and they must match both the annotations and
     * the fillTagValue cases.
     */
    public static final int TAG_BIZCODE = 1;
    public static final int TAG_RESIDENTLEVEL = 3;
    public static final int TAG_USERID = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizcode;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer residentLevel;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String userid;

    public ResidentRequestPB() {
    }

    public ResidentRequestPB(ResidentRequestPB source) {
        super((Message) source);
        if (source != null) {
            this.bizcode = source.bizcode;
            this.userid = source.userid;
            this.residentLevel = source.residentLevel;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResidentRequestPB)) {
            return false;
        }
        ResidentRequestPB other = (ResidentRequestPB) obj;
        return equals(this.bizcode, other.bizcode) && equals(this.userid, other.userid)
                && equals(this.residentLevel, other.residentLevel);
    }

    /**
     * Unknown tags leave the message unchanged. Tag 3 needs an Integer and the others a String, or
     * the cast throws ClassCastException.
     */
    public final ResidentRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizcode = (String) value;
                break;
            case 2:
                this.userid = (String) value;
                break;
            case 3:
                this.residentLevel = (Integer) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int i;
        if (this.bizcode != null) {
            i = this.bizcode.hashCode();
        } else {
            i = 0;
        }
        int i2 = i * 37;
        if (this.userid != null) {
            i = this.userid.hashCode();
        } else {
            i = 0;
        }
        // The hash is combined as (bizcodeHash * 37 + useridHash) * 37 + levelHash, with null
        // counted as 0. With only residentLevel = 3 set the hash is 3, while bizcode alone gives
        // bizcode.hashCode() * 1369.
        i = (i2 + i) * 37;
        if (this.residentLevel != null) {
            i2 = this.residentLevel.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = i2 + i;
        this.hashCode = hashCode;
        return hashCode;
    }
}
