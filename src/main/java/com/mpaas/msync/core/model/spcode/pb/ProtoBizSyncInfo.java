package com.mpaas.msync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Holds a business sync version, a time and an optional business key as a Wire Message. Values
 * enter per tag through fillTagValue, which forwards to setNonNullTagValue, or all at once through
 * the copy constructor. equals and hashCode compare the three fields, with the hash cached in the
 * inherited hashCode field.
 */
public final class ProtoBizSyncInfo extends Message {

    public static final String DEFAULT_BIZ_KEY = "";
    public static final Integer DEFAULT_VERSION = 0;
    public static final Long DEFAULT_TIME = 0L;
    public static final int TAG_VERSION = 1;
    public static final int TAG_TIME = 2;
    public static final int TAG_BIZ_KEY = 3;

    @ProtoField(tag = 1, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer version;

    @ProtoField(tag = 2, type = Datatype.INT64, label = Label.REQUIRED)
    public Long time;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String bizKey;

    public ProtoBizSyncInfo() {
    }

    /**
     * An unknown tag falls through the switch and leaves the message unchanged. A value of the
     * wrong type fails its cast with ClassCastException.
     */
    public final ProtoBizSyncInfo setNonNullTagValue(int tag, Object value) {

        switch (tag) {

            case TAG_VERSION:
                this.version = (Integer) value;
                break;

            case TAG_TIME:
                this.time = (Long) value;
                break;

            case TAG_BIZ_KEY:
                this.bizKey = (String) value;
                break;


        }
        return this;
    }

    /**
     * With a null message the fields stay unset; otherwise the three fields are assigned directly.
     */
    public ProtoBizSyncInfo(ProtoBizSyncInfo message) {
        super(message);
        if (message == null) {
            return;
        }
        this.version = message.version;
        this.time = message.time;
        this.bizKey = message.bizKey;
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
        if (!(obj instanceof ProtoBizSyncInfo)) {
            return false;
        }
        ProtoBizSyncInfo other = (ProtoBizSyncInfo) obj;
        return equals(version, other.version)
                && equals(time, other.time)
                && equals(bizKey, other.bizKey);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: version=1, time=null, bizKey=null gives 1, then 37, then 1369. A result of
            // 0 is never treated as cached, so it is recomputed each call.
            result = version != null ? version.hashCode() : 0;
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (bizKey != null ? bizKey.hashCode() : 0);
            hashCode = result;

        }
        return result;
    }

}
