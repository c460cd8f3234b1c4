// Stand-in for the mobilegeocoding check-in pb message EntryStringString (not served): one key/value pair of a
// MapStringString, key as field 1 and value as field 2, both strings; equal by both.
package com.alipay.mobilegeocoding.rpc.checkin.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = TAG_KEY, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = TAG_VALUE, type = Message.Datatype.STRING)
    public String value;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EntryStringString)) {
            return false;
        }
        EntryStringString o = (EntryStringString) other;
        return equals(key, o.key) && equals(value, o.value);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (key != null ? key.hashCode() : 0) * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
