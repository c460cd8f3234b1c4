/*
 * Models a six-field reply made of an integer code, a message string, a repeated list of
 * ProtoBizSyncData items, a completion flag, an unsigned total and a hasMore flag. An instance is
 * built empty, copied with the copy constructor, or filled tag by tag through fillTagValue, which
 * delegates to assignByTag. equals compares all six fields. hashCode folds in all six fields and
 * caches the result in the inherited hashCode field, so the fields should be final before the
 * first call.
 */
package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode2001 extends Message {

    public static final int TAG_CODE = 1;
    public static final int TAG_MESSAGE = 2;
    public static final int TAG_ITEMS = 3;
    public static final int TAG_COMPLETE = 4;
    public static final int TAG_TOTAL = 5;
    public static final int TAG_HAS_MORE = 6;


    public static final String DEFAULT_MESSAGE = "";

    public static final Integer DEFAULT_CODE = 0;
    public static final List<ProtoBizSyncData> DEFAULT_ITEMS = Collections.emptyList();
    public static final Boolean DEFAULT_COMPLETE = false;
    /**
     * Aliases DEFAULT_CODE, so the default total is the same boxed 0.
     */
    public static final Integer DEFAULT_TOTAL = DEFAULT_CODE;
    public static final Boolean DEFAULT_HAS_MORE = false;

    /**
     * Labeled REQUIRED, as message is, but nothing in this class fills or checks either field.
     */
    @ProtoField(tag = TAG_CODE, label = Label.REQUIRED, type = Datatype.INT32)
    public Integer code;

    @ProtoField(tag = TAG_MESSAGE, label = Label.REQUIRED, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = TAG_ITEMS, label = Label.REPEATED)
    public List<ProtoBizSyncData> items;

    @ProtoField(tag = TAG_COMPLETE, type = Datatype.BOOL)
    public Boolean complete;

    /**
     * Declared UINT32 but held in a signed Integer, so Java code sees only the int range for this
     * value.
     */
    @ProtoField(tag = TAG_TOTAL, type = Datatype.UINT32)
    public Integer total;

    @ProtoField(tag = TAG_HAS_MORE, type = Datatype.BOOL)
    public Boolean hasMore;

    public ProtoSyncOpCode2001()
    {
        super();
    }

    public ProtoSyncOpCode2001(ProtoSyncOpCode2001 src)
    {
        super(src);
        if (src == null) {
            return;
        }
        this.code = src.code;
        this.message = src.message;
        // Only items passes through copyOf. The other five fields share references with the
        // source.
        this.items = copyOf(src.items);
        this.complete = src.complete;
        this.total = src.total;
        this.hasMore = src.hasMore;
    }

    public final ProtoSyncOpCode2001 assignByTag(int tag, Object value) {

        // Each case casts value to its field's type, and a mismatch throws ClassCastException. An
        // unknown tag reaches default and leaves the message unchanged.
        switch (tag) {
            case TAG_CODE: {
                this.code = (Integer)value;
                break;
            }
            case TAG_MESSAGE: {
                this.message = (String)value;
                break;
            }
            case TAG_ITEMS:
                // Stores what immutableCopyOf returns, not the list that was passed in.
                this.items = immutableCopyOf((List)value);
                break;

            case TAG_COMPLETE: {
                this.complete = (Boolean)value;
                break;
            }
            case TAG_TOTAL: {
                this.total = (Integer)value;
                break;
            }

            case TAG_HAS_MORE: {
                this.hasMore = (Boolean)value;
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
        if (!(o instanceof ProtoSyncOpCode2001)) {
            return false;
        }
        ProtoSyncOpCode2001 that = (ProtoSyncOpCode2001) o;

        // Compares fields in declaration order, and the && chain stops at the first mismatch.
        return (equals(this.code, that.code))
                && (equals(this.message, that.message))
                && (equals(this.items, that.items))
                && (equals(this.complete, that.complete))
                && (equals(this.total, that.total))
                && (equals(this.hasMore, that.hasMore));
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return this.assignByTag(tag, value);
    }

    @Override
    public final int hashCode() {

        int result = this.hashCode;
        // A result of 0 means the hash is not cached. With every field null the steps give 0, 0,
        // 1, 37, 1369, 50653, because a null items list adds 1.
        if (result == 0) {

            result = (code != null ? code.hashCode() : 0);
            result = result * 37  + (message != null? message.hashCode() : 0);
            result = result * 37 + (items != null? items.hashCode(): 1);
            result = result * 37 + (complete != null? complete.hashCode() : 0);
            result = result * 37 + (total != null? total.hashCode(): 0);
            result = result * 37 + (hasMore != null? hasMore.hashCode(): 0);


            this.hashCode = result;
        }
        return result;
    }

}
