/*
 * Carries a boolean flag and a repeated list of ProtoBizSyncInfo entries as a two-field message.
 * The copy constructor passes the list through the inherited copyOf, and assignByTag passes it
 * through immutableCopyOf, so neither keeps the caller's list reference. fillTagValue forwards to
 * assignByTag, and hashCode caches its result in the inherited field.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode1001 extends Message {


    public static final int TAG_FLAG = 1;
    public static final int TAG_INFOS = 2;

    public static final Boolean DEFAULT_FLAG = false;
    public static final List<ProtoBizSyncInfo> DEFAULT_INFOS = Collections.emptyList();

    @ProtoField(tag = TAG_FLAG, type = Datatype.BOOL)
    public Boolean flag;

    @ProtoField(tag = TAG_INFOS, label = Label.REPEATED)
    public List<ProtoBizSyncInfo> infos;

    public ProtoSyncOpCode1001()
    {
        super();
    }

    public ProtoSyncOpCode1001(ProtoSyncOpCode1001 src)
    {
        super(src);
        if (src == null) {
            return;
        }
        this.flag = src.flag;
        // Only the list goes through copyOf. flag is a plain reference assignment.
        this.infos = copyOf(src.infos);
    }

    public final ProtoSyncOpCode1001 assignByTag(int tag, Object value) {

        switch (tag) {
            case TAG_FLAG: {
                // A value that is not a Boolean throws ClassCastException here. A tag other than 1
                // or 2 reaches default and changes nothing.
                this.flag = (Boolean)value;
                break;
            }
            case TAG_INFOS:
                // The cast to a raw List is unchecked, so the element types are not verified here.
                this.infos = immutableCopyOf((List)value);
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
        if (!(o instanceof ProtoSyncOpCode1001)) {
            return false;
        }
        ProtoSyncOpCode1001 that = (ProtoSyncOpCode1001) o;

        // Both fields must match under the inherited two-argument equals.
        return (equals(this.flag, that.flag))
                && (equals(this.infos, that.infos));
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        int result = this.hashCode;
        if (result == 0) {

            result = (flag != null? flag.hashCode() : 0);
            // A null list adds 1 rather than 0. So flag null with infos null hashes to 1, and flag
            // true with infos null gives 1231 * 37 + 1 = 45548.
            result = result * 37 + (infos != null? infos.hashCode(): 1);

            this.hashCode = result;
        }
        return result;
    }

}
