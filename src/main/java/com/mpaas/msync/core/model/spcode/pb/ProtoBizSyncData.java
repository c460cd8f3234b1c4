package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Carries one business sync batch as a Wire Message: a business code, a completion flag, a
 * timestamp, a repeated list of ProtoOplog entries, and an optional payload with compressed and
 * encrypted flags. Fields are set per tag through fillTagValue and setNonNullTagValue, or copied
 * by the copy constructor. equals and hashCode compare field by field, and the hash is cached in
 * the inherited hashCode field.
 */
public final class ProtoBizSyncData extends Message {

    public static final String DEFAULT_PAYLOAD = "";
    public static final Integer DEFAULT_BIZ_CODE = 0;
    public static final Boolean DEFAULT_COMPLETE = false;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    /**
     * The default for the repeated oplogs field is an empty list, not null.
     */
    public static final List<ProtoOplog> DEFAULT_OPLOGS = Collections.emptyList();
    public static final Boolean DEFAULT_COMPRESSED = false;
    public static final Boolean DEFAULT_ENCRYPTED = false;

    public static final int TAG_BIZ_CODE = 1;
    public static final int TAG_COMPLETE = 2;
    public static final int TAG_TIMESTAMP = 3;
    public static final int TAG_OPLOGS = 4;
    public static final int TAG_PAYLOAD = 5;
    public static final int TAG_COMPRESSED = 6;
    public static final int TAG_ENCRYPTED = 7;

    /**
     * bizCode, complete and timestamp are REQUIRED, oplogs is REPEATED, and payload, compressed
     * and encrypted are optional.
     */
    @ProtoField(tag = 1, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer bizCode;

    @ProtoField(tag = 2, type = Datatype.BOOL, label = Label.REQUIRED)
    public Boolean complete;

    @ProtoField(tag = 3, type = Datatype.INT64, label = Label.REQUIRED)
    public Long timestamp;

    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<ProtoOplog> oplogs;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String payload;

    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean compressed;

    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean encrypted;

    public ProtoBizSyncData() {
    }

    /**
     * Each case casts value to its field's type, so the wrong type throws ClassCastException. An
     * unknown tag falls through and leaves the message unchanged. Returns this for chaining.
     */
    public final ProtoBizSyncData setNonNullTagValue(int tag, Object value) {

        switch (tag) {

            case TAG_BIZ_CODE:
                this.bizCode = (Integer) value;
                break;

            case TAG_COMPLETE:
                this.complete = (Boolean) value;
                break;

            case TAG_TIMESTAMP:
                this.timestamp = (Long) value;
                break;

            case TAG_OPLOGS:
                // Unlike the scalar tags, the list is stored through immutableCopyOf rather than
                // as given. The generic cast is unchecked, so a list with other element types is
                // not caught here.
                this.oplogs = immutableCopyOf((List<ProtoOplog>) value);
                break;

            case TAG_PAYLOAD:
                this.payload = (String) value;
                break;

            case TAG_COMPRESSED:
                this.compressed = (Boolean) value;
                break;

            case TAG_ENCRYPTED:
                this.encrypted = (Boolean) value;
                break;


        }
        return this;
    }

    public ProtoBizSyncData(ProtoBizSyncData message) {
        super(message);
        if (message == null) {
            return;
        }
        this.bizCode = message.bizCode;
        this.complete = message.complete;
        this.timestamp = message.timestamp;
        // oplogs is the only field passed through a helper (copyOf); every other field is assigned
        // directly from message.
        this.oplogs = copyOf(message.oplogs);
        this.payload = message.payload;
        this.compressed = message.compressed;
        this.encrypted = message.encrypted;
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
        if (!(obj instanceof ProtoBizSyncData)) {
            return false;
        }
        ProtoBizSyncData other = (ProtoBizSyncData) obj;
        return equals(bizCode, other.bizCode)
                && equals(complete, other.complete)
                && equals(timestamp, other.timestamp)
                && equals(oplogs, other.oplogs)
                && equals(payload, other.payload)
                && equals(compressed, other.compressed)
                && equals(encrypted, other.encrypted);
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a hash that works out to 0 is recomputed on each call.
        // Example: bizCode=2 with all else null gives 2, 74, 2738, 101307 (oplogs adds 1),
        // 3748359, 138689283, then 5131503471, which overflows int to 836536175.
        int result = hashCode;
        if (result == 0) {
            result = bizCode != null ? bizCode.hashCode() : 0;
            result = result * 37 + (complete != null ? complete.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            // A null list adds 1 instead of 0. That equals an empty List's hashCode of 1, so null
            // and empty oplogs contribute alike.
            result = result * 37 + (oplogs != null ? oplogs.hashCode() : 1);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (compressed != null ? compressed.hashCode() : 0);
            result = result * 37 + (encrypted != null ? encrypted.hashCode() : 0);
            hashCode = result;

        }
        return result;
    }


}
