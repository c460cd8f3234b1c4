/*
 * Represents a string-to-string map as a Wire message holding one repeated field of
 * EntryStringString entries on tag 1. Because the entries are a plain list, nothing here rejects
 * duplicate keys or changes their order.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringString extends Message {

    public static final int TAG_ENTRIES = 1;

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString message) {
        super(message);
        if (message == null) return;
        this.entries = copyOf(message.entries);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MapStringString)) return false;
        MapStringString o1 = (MapStringString)o;
        return equals(entries, o1.entries);
    }

    /**
     * 按字段tag设置对应字段的值
     */
    public final MapStringString fillTagValue(int tag, Object value) {
        // Any tag other than TAG_ENTRIES is ignored, and the value passes through immutableCopyOf
        // rather than being stored directly.
        if (tag == TAG_ENTRIES) {
            this.entries = immutableCopyOf((List) value);
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With a null list the hash is 1, matching the hash of an empty list.
            result = ((entries != null) ? entries.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
