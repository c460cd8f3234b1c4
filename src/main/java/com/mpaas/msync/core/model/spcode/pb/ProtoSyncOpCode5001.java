/*
 * Pairs a required 64-bit sync id with a repeated list of ProtoClientSyncData items. An instance
 * is filled directly, by the copy constructor, or per tag through fillTagValue, which forwards to
 * assignByTag. equals compares both fields, and hashCode caches its result in the inherited field.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode5001 extends Message {

    public static final int TAG_SYNC_ID = 1;
    public static final int TAG_ITEMS = 2;

    public static final Long DEFAULT_SYNC_ID = 0L;

    public static final List<ProtoClientSyncData> DEFAULT_ITEMS = Collections.emptyList();


    /**
     * Labeled REQUIRED, but nothing here enforces it, so a new instance holds null.
     */
    @ProtoField(tag = TAG_SYNC_ID, label = Label.REQUIRED, type = Datatype.INT64)
    public Long syncId;

    @ProtoField(tag = TAG_ITEMS, label = Label.REPEATED)
    public List<ProtoClientSyncData> items;

    public ProtoSyncOpCode5001()
    {
        super();
    }

    public ProtoSyncOpCode5001(ProtoSyncOpCode5001 src)
    {
        super(src);
        if (src == null) {
            return;
        }
        this.syncId = src.syncId;
        // The sync id is shared by reference, and the items list passes through copyOf.
        this.items = copyOf(src.items);
    }

    public final ProtoSyncOpCode5001 assignByTag(int tag, Object value) {

        // Tag 1 requires a Long and tag 2 requires a List, and a mismatch throws
        // ClassCastException. Other tags are ignored.
        switch (tag) {

            case TAG_SYNC_ID: {
                this.syncId = (Long)value;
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
        if (!(o instanceof ProtoSyncOpCode5001)) {
            return false;
        }
        ProtoSyncOpCode5001 that = (ProtoSyncOpCode5001) o;

        return (equals(this.syncId, that.syncId))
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

            result = (syncId != null? syncId.hashCode() : 0);
            // A null items list adds 1. With syncId 5L (hash 5) and items null the result is 5 *
            // 37 + 1 = 186.
            result = result * 37 + (items != null? items.hashCode() : 1);

            this.hashCode = result;
        }
        return result;
    }

}
