/*
 * Pairs a required string key with a repeated list of ProtoBizSyncInfo items. A message is created
 * empty or copied from another instance. It is then filled per tag through fillTagValue, which
 * forwards to assignByTag. equals compares both fields, and hashCode caches its result in the
 * inherited field.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode3001 extends Message {

    public static final int TAG_KEY = 1;
    public static final int TAG_ITEMS = 2;

    public static final String DEFAULT_KEY = "";

    public static final List<ProtoBizSyncInfo> DEFAULT_ITEMS = Collections.emptyList();


    /**
     * Labeled REQUIRED, but no constructor here sets it, so it stays null until it is assigned.
     */
    @ProtoField(tag = TAG_KEY, label = Label.REQUIRED, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = TAG_ITEMS, label = Label.REPEATED)
    public List<ProtoBizSyncInfo> items;

    public ProtoSyncOpCode3001()
    {
        super();
    }

    public ProtoSyncOpCode3001(ProtoSyncOpCode3001 src)
    {
        super(src);
        if (src == null) {
            return;
        }
        this.key = src.key;
        // The key reference is shared with the source, while the list passes through copyOf.
        this.items = copyOf(src.items);
    }

    public final ProtoSyncOpCode3001 assignByTag(int tag, Object value) {

        // A key that is not a String throws ClassCastException. Any tag other than 1 or 2 is
        // ignored.
        switch (tag) {
            case TAG_KEY: {
                this.key = (String)value;
                break;
            }
            case TAG_ITEMS:
                this.items = immutableCopyOf((List)value);
                break;
            default:
                break;
        }
        return this;
    }


    @Override
    public final boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (!(o instanceof ProtoSyncOpCode3001)) {
            return false;
        }
        ProtoSyncOpCode3001 that = (ProtoSyncOpCode3001) o;

        return (equals(this.key, that.key))
                && (equals(this.items, that.items));
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        int result = this.hashCode;
        if (result == 0) {

            result = (key != null? key.hashCode() : 0);
            // A null list contributes 1. With key "a" (hash 97) and items null the result is 97 *
            // 37 + 1 = 3590, and with both fields null it is 1.
            result = result * 37 + (items != null? items.hashCode(): 1);

            this.hashCode = result;
        }
        return result;
    }

}
