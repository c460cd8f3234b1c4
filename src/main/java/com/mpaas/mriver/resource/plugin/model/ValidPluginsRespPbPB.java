/*
 * Wire protobuf message holding a success flag, a message string and a repeated list of
 * ValidPluginInfoPbPB entries under tag 3. equals compares all three fields, and hashCode caches
 * its result in the inherited hashCode field.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ValidPluginsRespPbPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_MESSAGE = 2;
    public static final int TAG_DATA = 3;
    /**
     * The methods here don't apply these defaults, so success stays null rather than false when it
     * was never set; unboxing it directly would then throw NullPointerException.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_MESSAGE = "";
    public static final List<ValidPluginInfoPbPB> DEFAULT_DATA = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String message;
    @ProtoField(label = Message.Label.REPEATED, tag = 3)
    public List<ValidPluginInfoPbPB> data;

    public ValidPluginsRespPbPB() {
    }

    public ValidPluginsRespPbPB(ValidPluginsRespPbPB message) {
        super(message);
        if (message == null) {
            return;
        }
        this.success = message.success;
        this.message = message.message;
        this.data = copyOf((List) message.data);
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ValidPluginsRespPbPB)) {
            return false;
        }
        ValidPluginsRespPbPB message = (ValidPluginsRespPbPB) o;
        if (!equals(this.success, message.success) || !equals(this.message, message.message) || !equals(this.data, message.data)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null data list adds 1. With all fields null the hash is 1; with only success set to
        // true it is 1231 * 37 * 37 + 1 = 1685240.
        int result2 = ((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.message != null ? this.message.hashCode() : 0)) * 37) + (this.data != null ? this.data.hashCode() : 1);
        this.hashCode = result2;
        return result2;
    }

    /**
     * Tag 3 stores the list through immutableCopyOf; unknown tags are ignored and the method
     * returns this.
     */
    public final ValidPluginsRespPbPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.message = (String) object;
                break;
            case 3:
                this.data = immutableCopyOf((List) object);
                break;
        }
        return this;
    }
}
