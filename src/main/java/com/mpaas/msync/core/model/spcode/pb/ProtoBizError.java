/*
 * Holds an error record (code, id, message, detail) as a Wire Message. Fields can be filled one
 * tag at a time through fillTagValue, which forwards to setNonNullTagValue, or copied whole
 * through the copy constructor. equals compares all four fields, and hashCode caches its result in
 * the inherited hashCode field.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoBizError extends Message {

    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_DETAIL = "";
    public static final Integer DEFAULT_CODE = 0;
    public static final Long DEFAULT_ID = 0L;
    public static final int TAG_CODE = 1;
    public static final int TAG_ID = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_DETAIL = 4;

    /**
     * code and message are labelled REQUIRED; id and detail are optional.
     */
    @ProtoField(tag = 1, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer code;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public Long id;
    @ProtoField(tag = 3, type = Datatype.STRING, label = Label.REQUIRED)
    public String message;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String detail;

    public ProtoBizError() {
    }

    /**
     * Casts value to the field's type, so a value of the wrong type throws ClassCastException. A
     * null value is stored as is, and an unknown tag changes nothing. Returns this so calls can be
     * chained.
     */
    public final ProtoBizError setNonNullTagValue(int tag, Object value) {

        switch (tag) {

            case TAG_CODE:
                this.code = (Integer) value;
                break;

            case TAG_ID:
                this.id = (Long) value;
                break;

            case TAG_MESSAGE:
                this.message = (String) value;
                break;

            case TAG_DETAIL:
                this.detail = (String) value;
                break;


        }
        return this;
    }

    /**
     * If message is null, every field stays unset; otherwise all four are assigned directly from
     * it.
     */
    public ProtoBizError(ProtoBizError message) {
        super(message);
        if (message == null) {
            return;
        }
        this.code = message.code;
        this.id = message.id;
        this.message = message.message;
        this.detail = message.detail;
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return setNonNullTagValue(tag, value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProtoBizError)) {
            return false;
        }
        ProtoBizError other = (ProtoBizError) obj;
        return equals(code, other.code)
                && equals(id, other.id)
                && equals(message, other.message)
                && equals(detail, other.detail);
    }

    @Override
    public final int hashCode() {
        // A result of 0 counts as not yet computed, so a record that hashes to 0 is recomputed on
        // each call. Example: code=1, id=null, message="a" (97), detail=null gives 1, then 37,
        // then 37*37+97=1466, then 1466*37=54242.
        int result = hashCode;
        if (result == 0) {
            result = code != null ? code.hashCode() : 0;
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (detail != null ? detail.hashCode() : 0);
            hashCode = result;

        }
        return result;
    }

}
