/*
 * Carries a repeated list of ProtoBizError entries and an optional message string. The copy
 * constructor and assignByTag each store the list through an inherited helper (copyOf or
 * immutableCopyOf) instead of the given reference. fillTagValue forwards to assignByTag, and
 * hashCode caches its result in the inherited field.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode4001 extends Message {

    public static final int TAG_ERRORS = 1;
    public static final int TAG_MESSAGE = 2;

    public static final String DEFAULT_MESSAGE = "";

    public static final List<ProtoBizError> DEFAULT_ERRORS = Collections.emptyList();

    @ProtoField(tag = TAG_ERRORS, label = Label.REPEATED)
    public List<ProtoBizError> errors;

    @ProtoField(tag = TAG_MESSAGE, type = Datatype.STRING)
    public String message;


    public ProtoSyncOpCode4001()
    {
        super();
    }

    public ProtoSyncOpCode4001(ProtoSyncOpCode4001 src)
    {
        // super(src) runs first, so a null source still reaches the base constructor and then
        // leaves both fields null.
        super(src);

        if (src == null) {
            return;
        }
        this.errors = copyOf(src.errors);
        this.message = src.message;
    }

    public final ProtoSyncOpCode4001 assignByTag(int tag, Object value) {

        // A value that is not a List for tag 1 or not a String for tag 2 throws
        // ClassCastException. Other tags change nothing.
        switch(tag) {

            case TAG_ERRORS: {
                this.errors = immutableCopyOf((List)value);
                break;
            }
            case TAG_MESSAGE: {
                this.message = (String)value;
                break;
            }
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
        if (!(o instanceof ProtoSyncOpCode4001)) {
            return false;
        }

        ProtoSyncOpCode4001 that = (ProtoSyncOpCode4001)o;

        // errors is compared before message, and the result is true only if both match.
        return (equals(this.errors, that.errors))
                && (equals(this.message, that.message));
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        int result = this.hashCode;
        if (result == 0) {

            // A null errors list starts at 1 rather than 0, so errors null with message null gives
            // 1 * 37 + 0 = 37, which is nonzero and therefore cached.
            result = (errors != null? errors.hashCode(): 1);
            result = result * 37 + (message != null? message.hashCode(): 0);


            this.hashCode = result;
        }
        return result;
    }

}
