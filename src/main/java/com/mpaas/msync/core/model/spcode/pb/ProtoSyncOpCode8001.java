/*
 * Wraps a single repeated int32 field named values. The copy constructor stores the list through
 * copyOf, and assignByTag, reached through fillTagValue, stores it through immutableCopyOf. equals
 * and a cached hashCode depend only on that list.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode8001 extends Message {

    public static final int TAG_VALUES = 1;

    public static final List<Integer> DEFAULT_VALUES = Collections.emptyList();


    @ProtoField(tag = TAG_VALUES, label = Label.REPEATED, type = Datatype.INT32)
    public List<Integer> values;

    public ProtoSyncOpCode8001()
    {
        super();
    }

    public ProtoSyncOpCode8001(ProtoSyncOpCode8001 src)
    {
        super(src);

        if (src == null) {
            return;
        }
        // super(src) runs before the null check, so a null source leaves values null.
        this.values = copyOf(src.values);
    }

    public final ProtoSyncOpCode8001 assignByTag(int tag, Object value) {

        switch (tag) {

            case TAG_VALUES:
                // The raw List cast is unchecked, so its elements are not verified to be Integer
                // here. Tags other than 1 are ignored.
                this.values = immutableCopyOf((List)value);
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
        if (!(o instanceof ProtoSyncOpCode8001)) {
            return false;
        }
        ProtoSyncOpCode8001 that = (ProtoSyncOpCode8001) o;

        // The whole result depends on the values list, so two instances with equal lists are
        // equal.
        return (equals(this.values, that.values));

    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        int result = this.hashCode;
        if (result == 0) {

            // Both null and an empty list give 1, because an empty List also hashes to 1 under the
            // List.hashCode contract. A list holding only 5 gives 31 * 1 + 5 = 36.
            result = (values != null? values.hashCode(): 1);


            this.hashCode = result;
        }
        return result;
    }

}
