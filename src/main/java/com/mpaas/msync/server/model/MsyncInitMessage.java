/*
 * Holds a protobuf message of nineteen tagged fields on the Wire Message base class: eighteen
 * strings, plus a 64-bit integer at tag 17. Values enter through the public fields or through
 * setTagValue, which maps a tag number to its field. The copy constructor duplicates another
 * instance field by field. equals and hashCode both walk the fields in tag order, and hashCode
 * keeps its result in the base class's hashCode field.
 */
package com.mpaas.msync.server.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MsyncInitMessage extends Message {
    /**
     * Tag numbers run from 1 to 19 with no gaps, one per field, and the switch in setTagValue uses
     * the same literals.
     */
    public static final int TAG_FIELD1 = 1;
    public static final int TAG_FIELD2 = 2;
    public static final int TAG_FIELD3 = 3;
    public static final int TAG_FIELD4 = 4;
    public static final int TAG_FIELD5 = 5;
    public static final int TAG_FIELD6 = 6;
    public static final int TAG_FIELD7 = 7;
    public static final int TAG_FIELD8 = 8;
    public static final int TAG_FIELD9 = 9;
    public static final int TAG_FIELD10 = 10;
    public static final int TAG_FIELD11 = 11;
    public static final int TAG_FIELD12 = 12;
    public static final int TAG_FIELD13 = 13;
    public static final int TAG_FIELD14 = 14;
    public static final int TAG_FIELD15 = 15;
    public static final int TAG_FIELD16 = 16;
    public static final int TAG_FIELD17 = 17;
    public static final int TAG_FIELD18 = 18;
    public static final int TAG_FIELD19 = 19;
    /**
     * Fields start as null, not as these defaults, so a null field marks a value that was never
     * set; nothing in this class copies a default into a field.
     */
    public static final String DEFAULT_FIELD1 = "";
    public static final String DEFAULT_FIELD2 = "";
    public static final String DEFAULT_FIELD3 = "";
    public static final String DEFAULT_FIELD4 = "";
    public static final String DEFAULT_FIELD5 = "";
    public static final String DEFAULT_FIELD6 = "";
    public static final String DEFAULT_FIELD7 = "";
    public static final String DEFAULT_FIELD8 = "";
    public static final String DEFAULT_FIELD9 = "";
    public static final String DEFAULT_FIELD10 = "";
    public static final String DEFAULT_FIELD11 = "";
    public static final String DEFAULT_FIELD12 = "";
    public static final String DEFAULT_FIELD13 = "";
    public static final String DEFAULT_FIELD14 = "";
    public static final String DEFAULT_FIELD15 = "";
    public static final String DEFAULT_FIELD16 = "";
    /**
     * Tag 17 is the only numeric field, so its default is a boxed Long rather than a string.
     */
    public static final Long DEFAULT_FIELD17 = Long.valueOf(0L);
    public static final String DEFAULT_FIELD18 = "";
    public static final String DEFAULT_FIELD19 = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String field1 = null;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String field2 = null;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String field3 = null;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String field4 = null;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String field5 = null;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String field6 = null;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String field7 = null;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String field8 = null;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String field9 = null;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String field10 = null;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String field11 = null;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String field12 = null;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String field13 = null;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String field14 = null;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String field15 = null;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String field16 = null;
    /**
     * Declared INT64 and held as a boxed Long, so it can be null like the string fields.
     */
    @ProtoField(tag = 17, type = Message.Datatype.INT64)
    public Long field17 = null;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String field18 = null;
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String field19 = null;

    public MsyncInitMessage() {
    }

    /**
     * Passes the source to the base constructor, then copies every field; with a null argument the
     * new message keeps all fields null. Both messages then share the same String and Long
     * objects, which cannot be changed, so reassigning a field in one message does not affect the
     * other.
     */
    public MsyncInitMessage(MsyncInitMessage msyncInitMessage) {
        super(msyncInitMessage);
        if (msyncInitMessage == null) {
            return;
        }
        this.field1 = msyncInitMessage.field1;
        this.field2 = msyncInitMessage.field2;
        this.field3 = msyncInitMessage.field3;
        this.field4 = msyncInitMessage.field4;
        this.field5 = msyncInitMessage.field5;
        this.field6 = msyncInitMessage.field6;
        this.field7 = msyncInitMessage.field7;
        this.field8 = msyncInitMessage.field8;
        this.field9 = msyncInitMessage.field9;
        this.field10 = msyncInitMessage.field10;
        this.field11 = msyncInitMessage.field11;
        this.field12 = msyncInitMessage.field12;
        this.field13 = msyncInitMessage.field13;
        this.field14 = msyncInitMessage.field14;
        this.field15 = msyncInitMessage.field15;
        this.field16 = msyncInitMessage.field16;
        this.field17 = msyncInitMessage.field17;
        this.field18 = msyncInitMessage.field18;
        this.field19 = msyncInitMessage.field19;
    }

    @Override // com.mpaas.thirdparty.squareup.wire.Message
    public final Message fillTagValue(int i, Object obj) {
        return setTagValue(i, obj);
    }

    /**
     * Stores obj in the field whose tag is i and returns this, so calls can be chained. An unknown
     * tag falls through the switch and leaves the message unchanged, and a null obj clears the
     * field. A value of the wrong type throws ClassCastException, for example a String for tag 17
     * or a Long for any string tag.
     */
    public final MsyncInitMessage setTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.field1 = (String) obj;
                break;
            case 2:
                this.field2 = (String) obj;
                break;
            case 3:
                this.field3 = (String) obj;
                break;
            case 4:
                this.field4 = (String) obj;
                break;
            case 5:
                this.field5 = (String) obj;
                break;
            case 6:
                this.field6 = (String) obj;
                break;
            case 7:
                this.field7 = (String) obj;
                break;
            case 8:
                this.field8 = (String) obj;
                break;
            case 9:
                this.field9 = (String) obj;
                break;
            case 10:
                this.field10 = (String) obj;
                break;
            case 11:
                this.field11 = (String) obj;
                break;
            case 12:
                this.field12 = (String) obj;
                break;
            case 13:
                this.field13 = (String) obj;
                break;
            case 14:
                this.field14 = (String) obj;
                break;
            case 15:
                this.field15 = (String) obj;
                break;
            case 16:
                this.field16 = (String) obj;
                break;
            case 17:
                this.field17 = (Long) obj;
                break;
            case 18:
                this.field18 = (String) obj;
                break;
            case 19:
                this.field19 = (String) obj;
                break;
        }
        return this;
    }

    @Override // com.mpaas.thirdparty.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof MsyncInitMessage)) {
                return false;
            }
            MsyncInitMessage msyncInitMessage = (MsyncInitMessage) obj;
            if (!equals(this.field1, msyncInitMessage.field1) || !equals(this.field2, msyncInitMessage.field2) || !equals(this.field3, msyncInitMessage.field3) || !equals(this.field4, msyncInitMessage.field4) || !equals(this.field5, msyncInitMessage.field5) || !equals(this.field6, msyncInitMessage.field6) || !equals(this.field7, msyncInitMessage.field7) || !equals(this.field8, msyncInitMessage.field8) || !equals(this.field9, msyncInitMessage.field9) || !equals(this.field10, msyncInitMessage.field10) || !equals(this.field11, msyncInitMessage.field11) || !equals(this.field12, msyncInitMessage.field12) || !equals(this.field13, msyncInitMessage.field13) || !equals(this.field14, msyncInitMessage.field14) || !equals(this.field15, msyncInitMessage.field15) || !equals(this.field16, msyncInitMessage.field16) || !equals(this.field17, msyncInitMessage.field17) || !equals(this.field18, msyncInitMessage.field18) || !equals(this.field19, msyncInitMessage.field19)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The base class's hashCode field acts as a cache in which 0 means not yet computed. A
        // message whose hash really is 0, such as one with every field null, is therefore
        // recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // counting as 0 and int overflow wrapping silently. For example, with only field18 set to
        // "a" (hash 97), the value is 97 after field18 and then 97 * 37 = 3589 after the null
        // field19.
        int hashCode = this.field1 != null ? this.field1.hashCode() : 0;
        hashCode = hashCode * 37 + (this.field2 != null ? this.field2.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field3 != null ? this.field3.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field4 != null ? this.field4.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field5 != null ? this.field5.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field6 != null ? this.field6.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field7 != null ? this.field7.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field8 != null ? this.field8.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field9 != null ? this.field9.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field10 != null ? this.field10.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field11 != null ? this.field11.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field12 != null ? this.field12.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field13 != null ? this.field13.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field14 != null ? this.field14.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field15 != null ? this.field15.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field16 != null ? this.field16.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field17 != null ? this.field17.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field18 != null ? this.field18.hashCode() : 0);
        hashCode = hashCode * 37 + (this.field19 != null ? this.field19.hashCode() : 0);
        // The cache is never cleared in this class, so a field changed after this point leaves
        // hashCode returning the earlier value.
        this.hashCode = hashCode;
        return hashCode;
    }
}
