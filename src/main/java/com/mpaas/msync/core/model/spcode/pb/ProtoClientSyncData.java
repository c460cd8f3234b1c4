package com.mpaas.msync.core.model.spcode.pb;

import com.mpaas.thirdparty.okio.ByteString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Holds one client sync entry as a Wire Message: an integer type, a business id, a sync key and
 * tag, a raw byte value and an extra string. Fields are set per tag through fillTagValue, which
 * forwards to setNonNullTagValue, or copied by the copy constructor. equals compares the fields by
 * value, and hashCode caches its result in the inherited hashCode field.
 */
public final class ProtoClientSyncData extends Message {

    public static final String DEFAULT_BIZ_ID = "";
    public static final String DEFAULT_SYNC_KEY = "";
    public static final String DEFAULT_SYNC_TAG = "";
    public static final String DEFAULT_EXTRA = "";
    public static final Integer DEFAULT_TYPE = 0;
    /**
     * The byte field defaults to the empty ByteString rather than null.
     */
    public static final ByteString DEFAULT_SYNC_VALUE = ByteString.EMPTY;

    public static final int TAG_TYPE = 1;
    public static final int TAG_BIZ_ID = 2;
    public static final int TAG_SYNC_KEY = 3;
    public static final int TAG_SYNC_TAG = 4;
    public static final int TAG_SYNC_VALUE = 5;
    public static final int TAG_EXTRA = 6;

    /**
     * No field here carries a REQUIRED label, so any of them may be absent.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer type;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String syncKey;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String syncTag;

    @ProtoField(tag = 5, type = Datatype.BYTES)
    public ByteString syncValue;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String extra;

    public ProtoClientSyncData() {
    }

    /**
     * Casts value to the field type for the tag; TAG_SYNC_VALUE expects a ByteString, and any
     * other type throws ClassCastException. Unknown tags leave the message as is, and this is
     * returned for chaining.
     */
    public final ProtoClientSyncData setNonNullTagValue(int tag, Object value) {

        switch (tag) {

            case TAG_TYPE:
                this.type = (Integer) value;
                break;

            case TAG_BIZ_ID:
                this.bizId = (String) value;
                break;

            case TAG_SYNC_KEY:
                this.syncKey = (String) value;
                break;

            case TAG_SYNC_TAG:
                this.syncTag = (String) value;
                break;

            case TAG_SYNC_VALUE:
                this.syncValue = (ByteString) value;
                break;

            case TAG_EXTRA:
                this.extra = (String) value;
                break;


        }
        return this;
    }

    public ProtoClientSyncData(ProtoClientSyncData message) {
        super(message);
        if (message == null) {
            return;
        }
        this.type = message.type;
        this.bizId = message.bizId;
        this.syncKey = message.syncKey;
        this.syncTag = message.syncTag;
        // syncValue is assigned by reference, like the other fields.
        this.syncValue = message.syncValue;
        this.extra = message.extra;
    }

    @Override
    public final Message fillTagValue(int tag, Object value) {
        return setNonNullTagValue(tag, value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProtoClientSyncData)) {
            return false;
        }
        ProtoClientSyncData other = (ProtoClientSyncData) obj;
        // syncValue is compared by ByteString content, so two distinct instances holding the same
        // bytes count as equal.
        return equals(type, other.type)
                && equals(bizId, other.bizId)
                && equals(syncKey, other.syncKey)
                && equals(syncTag, other.syncTag)
                && equals(syncValue, other.syncValue)
                && equals(extra, other.extra);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero counts as not cached, so a zero result is recomputed each call. Example: type=1
        // with all else null gives 1, 37, 1369, 50653, 1874161, then 69343957.
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (bizId != null ? bizId.hashCode() : 0);
            result = result * 37 + (syncKey != null ? syncKey.hashCode() : 0);
            result = result * 37 + (syncTag != null ? syncTag.hashCode() : 0);
            result = result * 37 + (syncValue != null ? syncValue.hashCode() : 0);
            result = result * 37 + (extra != null ? extra.hashCode() : 0);
            hashCode = result;

        }
        return result;
    }

}
