/*
 * Carries an integer code plus a text memo in a Wire protobuf message, with fillTagValue storing
 * values by tag and equals and hashCode covering both fields.
 */
package com.alipay.mobilelbs.rpc.resident;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResidentStatusPB extends Message {
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final String DEFAULT_MEMO = "";
    public static final int TAG_CODE = 1;
    public static final int TAG_MEMO = 2;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String memo;

    public ResidentStatusPB() {
    }

    /**
     * Copies both references; a null source leaves code and memo null.
     */
    public ResidentStatusPB(ResidentStatusPB source) {
        super((Message) source);
        if (source != null) {
            this.code = source.code;
            this.memo = source.memo;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResidentStatusPB)) {
            return false;
        }
        ResidentStatusPB other = (ResidentStatusPB) obj;
        return equals(this.code, other.code) && equals(this.memo, other.memo);
    }

    /**
     * Tag 1 expects an Integer and tag 2 a String. Other tags are ignored, and a mismatched type
     * throws ClassCastException at the cast.
     */
    public final ResidentStatusPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.code = (Integer) value;
                break;
            case 2:
                this.memo = (String) value;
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
        if (this.code != null) {
            i = this.code.hashCode();
        } else {
            i = 0;
        }
        // The hash is codeHash * 37 + memoHash, with null counted as 0. For code 1 and a null memo
        // that is 1 * 37 + 0 = 37, which is then cached.
        int i2 = i * 37;
        if (this.memo != null) {
            i = this.memo.hashCode();
        } else {
            i = 0;
        }
        hashCode = i2 + i;
        this.hashCode = hashCode;
        return hashCode;
    }
}
