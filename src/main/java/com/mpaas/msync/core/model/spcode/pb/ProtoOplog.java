/*
 * Holds one operation-log record as a protobuf message with seven tagged fields: a sequence
 * number, a timestamp, a version, table and key names, a byte payload and an operation type
 * string. Fields are set directly, through the copy constructor, or one tag at a time through
 * fillTagValue, which hands off to assignByTag. equals and hashCode both cover all seven fields.
 * hashCode caches its result in the inherited hashCode field, so every field should be set before
 * hashCode is first called.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.mpaas.thirdparty.okio.ByteString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoOplog extends Message {

    public static final int TAG_SEQ_NO = 1;
    public static final int TAG_TIMESTAMP = 2;
    public static final int TAG_VERSION = 3;
    public static final int TAG_TABLE_NAME = 4;
    public static final int TAG_KEY_NAME = 5;
    public static final int TAG_PAYLOAD = 6;
    public static final int TAG_OP_TYPE = 7;

    public static final String DEFAULT_TABLE_NAME = "";
    public static final String DEFAULT_KEY_NAME = "";
    public static final String DEFAULT_OP_TYPE = "";

    public static final Integer DEFAULT_SEQ_NO = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    /**
     * Points to the same boxed zero as DEFAULT_TIMESTAMP, so both defaults are 0L.
     */
    public static final Long DEFAULT_VERSION = DEFAULT_TIMESTAMP;

    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    @ProtoField(tag = TAG_SEQ_NO, type = Datatype.INT32)
    public Integer seqNo;

    /**
     * Labeled REQUIRED, as version is, but neither constructor here sets or checks it, so a
     * freshly built instance holds null in every field.
     */
    @ProtoField(tag = TAG_TIMESTAMP, type = Datatype.INT64, label = Label.REQUIRED)
    public Long timestamp;

    @ProtoField(tag = TAG_VERSION, type = Datatype.INT64, label = Label.REQUIRED)
    public Long version;

    @ProtoField(tag = TAG_TABLE_NAME, type = Datatype.STRING)
    public String tableName;

    @ProtoField(tag = TAG_KEY_NAME, type = Datatype.STRING)
    public String keyName;

    @ProtoField(tag = TAG_PAYLOAD, type = Datatype.BYTES)
    public ByteString payload;

    @ProtoField(tag = TAG_OP_TYPE, type = Datatype.STRING)
    public String opType;

    public ProtoOplog()
    {
        super();
    }

    public ProtoOplog(ProtoOplog src)
    {
        // super(src) runs before the null check, so a null source still reaches the base
        // constructor and leaves every field here null.
        super(src);
        
        if (src == null) {
            return;
        }
        this.seqNo = src.seqNo;
        this.timestamp = src.timestamp;
        this.version = src.version;
        this.tableName = src.tableName;
        this.keyName = src.keyName;
        // Assigns the source's payload reference, so both messages point to the same ByteString
        // object.
        this.payload = src.payload;
        this.opType = src.opType;
    }

    public final ProtoOplog assignByTag(int tag, Object value) {

        // Each case casts value to that field's type, so passing a Long for TAG_SEQ_NO throws
        // ClassCastException. A null value clears the field. Tags outside 1 to 7 reach default and
        // are ignored.
        switch(tag) {

            case TAG_SEQ_NO: {
                this.seqNo = (Integer)value;
                break;
            }

            case TAG_TIMESTAMP: {
                this.timestamp = (Long)value;
                break;
            }
            case TAG_VERSION: {
                this.version = (Long)value;
                break;
            }

            case TAG_TABLE_NAME: {
                this.tableName = (String)value;
                break;
            }

            case TAG_KEY_NAME: {
                this.keyName = (String)value;
                break;
            }

            case TAG_PAYLOAD: {
                this.payload = (ByteString)value;
                break;
            }

            case TAG_OP_TYPE: {
                this.opType = (String)value;
                break;
            }

            default:
                break;
        }
        // Returning this lets callers chain assignments.
        return this;
    }

    @Override
    public final boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        // Also returns false for a null argument, because instanceof is false for null.
        if (!(o instanceof ProtoOplog)) {
            return false;
        }

        ProtoOplog that = (ProtoOplog)o;

        // Fields are compared in declaration order with the inherited two-argument equals, and the
        // && chain stops at the first mismatch.
        return (equals(this.seqNo, that.seqNo))
                && (equals(this.timestamp, that.timestamp))
                && (equals(this.version, that.version))
                && (equals(this.tableName, that.tableName))
                && (equals(this.keyName, that.keyName))
                && (equals(this.payload, that.payload))
                && (equals(this.opType, that.opType));
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        // Overrides the Message hook by forwarding to assignByTag, so both routes set the same
        // fields.
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        // Zero means the hash is not cached yet. If every field is null the result stays 0, so it
        // is recomputed on each call. Once the value is nonzero this method does not recompute it,
        // even if a public field changes later.
        int result = this.hashCode;
        if (result == 0) {

            result = (seqNo != null ? seqNo.hashCode() : 0);
            // Each step multiplies by 37 and adds the next field's hash. With seqNo 1 and every
            // other field null the steps give 1, 37, 1369, 50653, 1874161, 69343957, and then
            // 2565726409, which wraps to -1729240887 in int.
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (tableName != null ? tableName.hashCode() : 0);
            result = result * 37 + (keyName != null ? keyName.hashCode() : 0);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (opType != null ? opType.hashCode() : 0);


            this.hashCode = result;
        }
        return result;
    }

}
