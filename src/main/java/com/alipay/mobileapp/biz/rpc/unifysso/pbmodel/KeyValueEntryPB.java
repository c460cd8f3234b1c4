/*
 * Holds one string key/value pair as a Wire protobuf message, key on tag 1 and value on tag 2. It
 * is filled directly, copied from another instance, or set tag by tag through fillTagValue, which
 * returns this for chaining; equals and hashCode cover both fields.
 */
package com.alipay.mobileapp.biz.rpc.unifysso.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KeyValueEntryPB extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public KeyValueEntryPB() {
    }

    /**
     * A null message leaves key and value null.
     */
    public KeyValueEntryPB(KeyValueEntryPB message) {
        super(message);
        if (message != null) {
            this.key = message.key;
            this.value = message.value;
        }
    }

    public int hashCode() {
        int result;
        int valueHash = 0;
        // The hash is cached in the inherited field once computed
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        if (this.key != null) {
            result = this.key.hashCode();
        } else {
            result = 0;
        }
        // Result is key hash times 37 plus value hash, nulls counting 0: key hash 2 with null
        // value gives 74. A result of 0 is never taken as cached, so it is recomputed each call.
        int keyPart = result * 37;
        if (this.value != null) {
            valueHash = this.value.hashCode();
        }
        result = keyPart + valueHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Other tags are ignored; a non-String value throws ClassCastException.
     */
    public final KeyValueEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KeyValueEntryPB)) {
            return false;
        }
        KeyValueEntryPB o = (KeyValueEntryPB) obj;
        if (!(equals(this.key, o.key) && equals(this.value, o.value))) {
            result = false;
        }
        return result;
    }
}
