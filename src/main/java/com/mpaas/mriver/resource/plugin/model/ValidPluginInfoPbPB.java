/*
 * Wire protobuf message pairing one id string (tag 1) with a repeated list of id strings (tag 2).
 * It is the element type of the repeated data field in ValidPluginsRespPbPB. Fields start null,
 * the copy constructor copies the list with copyOf, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ValidPluginInfoPbPB extends Message {

    public static final int TAG_MINIPROGRAMID = 1;
    public static final int TAG_PLUGINIDLIST = 2;
    public static final String DEFAULT_MINIPROGRAMID = "";
    public static final List<String> DEFAULT_PLUGINIDLIST = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String miniProgramId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> pluginIdList;

    public ValidPluginInfoPbPB() {
    }

    public ValidPluginInfoPbPB(ValidPluginInfoPbPB message) {
        super(message);
        if (message == null) {
            return;
        }
        this.miniProgramId = message.miniProgramId;
        this.pluginIdList = copyOf((List) message.pluginIdList);
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ValidPluginInfoPbPB)) {
            return false;
        }
        ValidPluginInfoPbPB message = (ValidPluginInfoPbPB) o;
        if (!equals(this.miniProgramId, message.miniProgramId) || !equals(this.pluginIdList, message.pluginIdList)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null list adds 1 rather than 0. With both fields null the hash is 1; with
        // miniProgramId "a" and a null list it is 97 * 37 + 1 = 3590.
        int result2 = ((this.miniProgramId != null ? this.miniProgramId.hashCode() : 0) * 37) + (this.pluginIdList != null ? this.pluginIdList.hashCode() : 1);
        this.hashCode = result2;
        return result2;
    }

    /**
     * Tags other than 1 and 2 are ignored; tag 2 stores the list through immutableCopyOf, and the
     * method returns this.
     */
    public final ValidPluginInfoPbPB fillTagValue(int tag, Object object) {
        if (tag == 1) {
            this.miniProgramId = (String) object;
        } else if (tag == 2) {
            this.pluginIdList = immutableCopyOf((List) object);
        }
        return this;
    }
}
