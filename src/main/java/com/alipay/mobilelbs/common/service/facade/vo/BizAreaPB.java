/*
 * Wire protobuf message for an area with a name, two code strings and a pair of double center
 * coordinates, one field per tag 1 to 5. Fields start null, and neither constructor assigns the
 * DEFAULT_ constants. fillTagValue sets a field by tag number, and equals and hashCode cover all
 * five fields.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BizAreaPB extends Message {

    public static final int TAG_NAME = 1;
    public static final int TAG_CODE = 2;
    public static final int TAG_ADCODE = 3;
    public static final int TAG_CENTERX = 4;
    public static final int TAG_CENTERY = 5;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_ADCODE = "";
    public static final Double DEFAULT_CENTERX = 0.0;
    public static final Double DEFAULT_CENTERY = 0.0;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String code;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String adcode;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double centerX;
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public Double centerY;

    public BizAreaPB() {
    }

    /**
     * Field-by-field copy; a null source leaves every field null. References are shared, which
     * does no harm because String and Double are immutable.
     */
    public BizAreaPB(BizAreaPB another) {
        super(another);
        if (another == null)
            return;
        this.name = another.name;
        this.code = another.code;
        this.adcode = another.adcode;
        this.centerX = another.centerX;
        this.centerY = another.centerY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof BizAreaPB))
            return false;
        BizAreaPB other = (BizAreaPB) obj;

        // Each pair goes through Message's null-safe equals helper, and the centers compare with
        // Double.equals, so 0.0 and -0.0 count as different.
        return equals(name, other.name) && equals(code, other.code)
                && equals(adcode, other.adcode) && equals(centerX, other.centerX)
                && equals(centerY, other.centerY);
    }

    /**
     * An unknown tag leaves the message unchanged, and a value of the wrong type for the tag
     * throws ClassCastException. Returns this so calls can be chained.
     */
    public final BizAreaPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_NAME:
                this.name = ((String) value);
                break;
            case TAG_CODE:
                this.code = ((String) value);
                break;
            case TAG_ADCODE:
                this.adcode = ((String) value);
                break;
            case TAG_CENTERX:
                this.centerX = ((Double) value);
                break;
            case TAG_CENTERY:
                this.centerY = ((Double) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed; a hash that
        // really is 0, as when every field is null, is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            int hash = 0;
            hash = hash * 37 + (name != null ? name.hashCode() : 0);
            hash = hash * 37 + (code != null ? code.hashCode() : 0);
            hash = hash * 37 + (adcode != null ? adcode.hashCode() : 0);
            hash = hash * 37 + (centerX != null ? centerX.hashCode() : 0);
            hash = hash * 37 + (centerY != null ? centerY.hashCode() : 0);
            hashCode = (result = hash);
        }
        return result;
    }
}
