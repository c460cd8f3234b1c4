/*
 * Represents a four-field message made of a repeated list of ProtoBizSyncInfo items, a boolean
 * flag, an int32 count and a message string. Values arrive through the copy constructor or tag by
 * tag through fillTagValue, which forwards to assignByTag. The items list is always stored through
 * copyOf or immutableCopyOf. equals and a cached hashCode cover the fields in the same order.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode2002 extends Message {

    public static final int TAG_ITEMS = 1;
    public static final int TAG_FLAG = 2;
    public static final int TAG_COUNT = 3;
    public static final int TAG_MESSAGE = 4;

    public static final String DEFAULT_MESSAGE = "";

    public static final List<ProtoBizSyncInfo> DEFAULT_ITEMS = Collections.emptyList();
    public static final Boolean DEFAULT_FLAG = false;
    /**
     * The count default is a boxed 0. None of the DEFAULT_ constants are read by the code shown
     * here.
     */
    public static final Integer DEFAULT_COUNT = 0;

    @ProtoField(tag = TAG_ITEMS, label = Label.REPEATED)
    public List<ProtoBizSyncInfo> items;

    @ProtoField(tag = TAG_FLAG, type = Datatype.BOOL)
    public Boolean flag;

    @ProtoField(tag = TAG_COUNT, type = Datatype.INT32)
    public Integer count;

    @ProtoField(tag = TAG_MESSAGE, type = Datatype.STRING)
    public String message;


    public ProtoSyncOpCode2002()
    {
        super();
    }

    public ProtoSyncOpCode2002(ProtoSyncOpCode2002 src)
    {
        super(src);
        if (src == null) {
            return;
        }
        // The list goes through copyOf. The flag, count and message references are copied as they
        // are.
        this.items = copyOf(src.items);
        this.flag = src.flag;
        this.count = src.count;
        this.message = src.message;
    }

    public final ProtoSyncOpCode2002 assignByTag(int tag, Object value) {

        // Tag 1 is the list, and tags 2 to 4 are scalars cast to Boolean, Integer or String. Any
        // cast mismatch throws ClassCastException, and any other tag is ignored.
        switch (tag) {

            case TAG_ITEMS:
                this.items = immutableCopyOf((List)value);
                break;

            case TAG_FLAG: {
                this.flag = (Boolean)value;
                break;
            }

            case TAG_COUNT: {
                this.count = (Integer)value;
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
        if (!(o instanceof ProtoSyncOpCode2002)) {
            return false;
        }
        ProtoSyncOpCode2002 that = (ProtoSyncOpCode2002) o;

        // Compares items first, then flag, count and message, stopping at the first field that
        // differs.
        return (equals(this.items, that.items))
                && (equals(this.flag, that.flag))
                && (equals(this.count, that.count))
                && (equals(this.message, that.message));
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        // Zero marks an uncached hash. Because a null items list starts the chain at 1 rather than
        // 0, an all-null instance hashes to 50653 and is cached.
        int result = this.hashCode;
        if (result == 0) {

            // With items null and flag false (hash 1237) the steps give 1, then 1 * 37 + 1237 =
            // 1274, then 47138, then 1744106.
            result = (items != null? items.hashCode(): 1);
            result = result * 37  + (flag != null? flag.hashCode() : 0);
            result = result * 37 + (count != null? count.hashCode(): 0);
            result = result * 37 + (message != null? message.hashCode(): 0);


            this.hashCode = result;
        }
        return result;
    }

}
