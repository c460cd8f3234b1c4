/*
 * Wire protobuf message holding one string key and one string value under tags 1 and 2. Fields are
 * set directly or by tag through fillTagValue, copied by the copy constructor, and compared by
 * value, with the hash cached in the inherited hashCode field.
 */
package com.alipay.user.mobile.external.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Key/value entry message.
 */
public final class ExternMap extends Message {

    public static final String DEFAULT_KEY     = "";
    public static final String DEFAULT_VALUE   = "";

    public static final int    TAG_KEY         = 1;
    public static final int    TAG_VALUE       = 2;

    @ProtoField(tag = TAG_KEY, type = Datatype.STRING)
    public String              key;

    @ProtoField(tag = TAG_VALUE, type = Datatype.STRING)
    public String              value;

    public ExternMap() {
    }

    /**
     * A null argument yields an empty entry: super still runs, then both fields stay null.
     */
    public ExternMap(ExternMap other) {
        super(other);
        if (other == null) {
            return;
        }
        this.key = other.key;
        this.value = other.value;
    }

    /**
     * Unknown tags are ignored, a non-String value for tag 1 or 2 throws ClassCastException, and
     * this is returned for chaining.
     */
    public ExternMap fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                this.key = (String) value;
                break;
            case TAG_VALUE:
                this.value = (String) value;
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof ExternMap) {
            ExternMap param = (ExternMap) object;
            return equals(this.key, param.key) && equals(this.value, param.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means not yet computed, so a hash that truly equals zero is recomputed on every
        // call. Example: key "a" (hash 97) with a null value gives 97 * 37 = 3589.
        if (result == 0) {
            result = (key == null ? 0 : key.hashCode()) * 37 + (value == null ? 0
                : value.hashCode());
            hashCode = result;
        }
        return result;
    }
}
