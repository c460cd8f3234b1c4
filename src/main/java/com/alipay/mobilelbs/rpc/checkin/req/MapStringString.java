/*
 * Wraps a repeated list of EntryStringString values as a Wire protobuf message under tag 1. It
 * gives the list value equality, a cached hash and a setter keyed by tag number.
 */
package com.alipay.mobilelbs.rpc.checkin.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
    public static final int TAG_ENTRIES = 1;
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString source) {
        super(source);
        if (source != null) {
            this.entries = copyOf(source.entries);
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapStringString)) {
            return false;
        }
        return equals(this.entries, ((MapStringString) other).entries);
    }

    public final int hashCode() {
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // A null list hashes to 1 rather than 0, so an unset map caches its hash instead of
        // recomputing it on each call.
        int result = this.entries != null ? this.entries.hashCode() : 1;
        this.hashCode = result;
        return result;
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        if (tag == 1) {
            // Tags other than 1 are ignored; a value that is not a List throws ClassCastException.
            this.entries = immutableCopyOf((List) value);
        }
        return this;
    }
}
