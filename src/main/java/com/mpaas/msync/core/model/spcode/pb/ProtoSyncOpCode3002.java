/*
 * Represents a message with no fields. Every instance equals every other instance, and every tag
 * assignment is ignored.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;

public final class ProtoSyncOpCode3002 extends Message {

    public ProtoSyncOpCode3002()
    {
        super();
    }

    public ProtoSyncOpCode3002(ProtoSyncOpCode3002 src)
    {
        super(src);
    }

    /**
     * With no fields to set, every tag and value is ignored and this is returned.
     */
    public final ProtoSyncOpCode3002 assignByTag(int tag, Object value) {

        return this;
    }


    @Override
    public final boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (!(o instanceof ProtoSyncOpCode3002)) {
            return false;
        }

        // Any two instances are equal, so hashCode returns the constant 0 to stay consistent with
        // equals.
        return true;
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {
        return 0;
    }

}
