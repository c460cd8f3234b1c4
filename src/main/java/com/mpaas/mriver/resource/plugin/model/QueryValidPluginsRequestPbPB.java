/*
 * Protobuf message, built on the Wire runtime, holding twelve fields: a platform enum, ten strings
 * and one repeated string list. Each field's wire tag appears in three places: its @ProtoField
 * annotation, a TAG_ constant and a case in fillTagValue, which a decoder uses to set fields one
 * tag at a time. equals compares all twelve fields, and hashCode hashes them and caches the result
 * in the inherited hashCode field, so fields should be set before the first hashCode call.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.mpaas.mriver.resource.plugin.model.pb.PlatformTypePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryValidPluginsRequestPbPB extends Message {

    public static final int TAG_PLATFORM = 1;
    public static final int TAG_PRODUCTID = 2;
    public static final int TAG_PRODUCTVERSION = 3;
    public static final int TAG_RELEASEVERSION = 4;
    public static final int TAG_UTDID = 5;
    public static final int TAG_CLIENTID = 6;
    public static final int TAG_PHONEBRAND = 7;
    public static final int TAG_PHONEMODEL = 8;
    public static final int TAG_OSVERSION = 9;
    public static final int TAG_EXTRAINFO = 10;
    public static final int TAG_MINILIST = 11;
    public static final int TAG_UID = 12;
    /**
     * None of the methods shown substitute these values, so a field that was never set stays null
     * rather than taking its default.
     */
    public static final PlatformTypePB DEFAULT_PLATFORM = PlatformTypePB.android;
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final String DEFAULT_RELEASEVERSION = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_CLIENTID = "";
    public static final String DEFAULT_PHONEBRAND = "";
    public static final String DEFAULT_PHONEMODEL = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_EXTRAINFO = "";
    public static final List<String> DEFAULT_MINILIST = Collections.emptyList();
    public static final String DEFAULT_UID = "";
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public PlatformTypePB platform;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String productId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String productVersion;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String releaseVersion;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String clientId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String phoneBrand;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String phoneModel;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String osVersion;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String extraInfo;
    /**
     * Repeated field: order and duplicates are kept, and equals compares it as a List, so the same
     * ids in another order make two messages unequal.
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> miniList;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String uid;

    public QueryValidPluginsRequestPbPB() {
    }

    /**
     * Copy constructor; with a null argument it returns right after the super call, leaving every
     * field null. The list goes through copyOf, while the other fields are plain reference
     * assignments.
     */
    public QueryValidPluginsRequestPbPB(QueryValidPluginsRequestPbPB message) {
        super(message);
        if (message == null) {
            return;
        }
        this.platform = message.platform;
        this.productId = message.productId;
        this.productVersion = message.productVersion;
        this.releaseVersion = message.releaseVersion;
        this.utdid = message.utdid;
        this.clientId = message.clientId;
        this.phoneBrand = message.phoneBrand;
        this.phoneModel = message.phoneModel;
        this.osVersion = message.osVersion;
        this.extraInfo = message.extraInfo;
        this.miniList = copyOf((List) message.miniList);
        this.uid = message.uid;
    }

    /**
     * Two messages are equal only when all twelve fields match one by one through the inherited
     * equals helper; the class is final, so the instanceof check cannot admit a subclass.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QueryValidPluginsRequestPbPB)) {
            return false;
        }
        QueryValidPluginsRequestPbPB message = (QueryValidPluginsRequestPbPB) o;
        if (!equals(this.platform, message.platform) || !equals(this.productId, message.productId) || !equals(this.productVersion, message.productVersion) || !equals(this.releaseVersion, message.releaseVersion) || !equals(this.utdid, message.utdid) || !equals(this.clientId, message.clientId) || !equals(this.phoneBrand, message.phoneBrand) || !equals(this.phoneModel, message.phoneModel) || !equals(this.osVersion, message.osVersion) || !equals(this.extraInfo, message.extraInfo) || !equals(this.miniList, message.miniList) || !equals(this.uid, message.uid)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A nonzero cached value is returned at once, so a message whose hash works out to 0 is
        // recomputed on every call. Nothing here clears the cache when a field changes.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // i is the list's share of the hash: 1 when miniList is null, where other null fields add
        // 0. With every field null, result2 is 0 and result3 is (0 + 1) * 37 + 0 = 37; with only
        // uid set to "a", it is 37 + 97 = 134.
        int i = 1;
        int result2 = (((((((((((((((((((this.platform != null ? this.platform.hashCode() : 0) * 37) + (this.productId != null ? this.productId.hashCode() : 0)) * 37) + (this.productVersion != null ? this.productVersion.hashCode() : 0)) * 37) + (this.releaseVersion != null ? this.releaseVersion.hashCode() : 0)) * 37) + (this.utdid != null ? this.utdid.hashCode() : 0)) * 37) + (this.clientId != null ? this.clientId.hashCode() : 0)) * 37) + (this.phoneBrand != null ? this.phoneBrand.hashCode() : 0)) * 37) + (this.phoneModel != null ? this.phoneModel.hashCode() : 0)) * 37) + (this.osVersion != null ? this.osVersion.hashCode() : 0)) * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0)) * 37;
        if (this.miniList != null) {
            i = this.miniList.hashCode();
        }
        int result3 = ((result2 + i) * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        this.hashCode = result3;
        return result3;
    }

    /**
     * Sets the field for one wire tag and returns this, so calls can chain. An unknown tag is
     * ignored, and an object of the wrong type for its tag throws ClassCastException. Tag 11
     * stores the list through immutableCopyOf instead of assigning it directly.
     */
    public final QueryValidPluginsRequestPbPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.platform = (PlatformTypePB) object;
                break;
            case 2:
                this.productId = (String) object;
                break;
            case 3:
                this.productVersion = (String) object;
                break;
            case 4:
                this.releaseVersion = (String) object;
                break;
            case 5:
                this.utdid = (String) object;
                break;
            case 6:
                this.clientId = (String) object;
                break;
            case 7:
                this.phoneBrand = (String) object;
                break;
            case 8:
                this.phoneModel = (String) object;
                break;
            case 9:
                this.osVersion = (String) object;
                break;
            case 10:
                this.extraInfo = (String) object;
                break;
            case 11:
                this.miniList = immutableCopyOf((List) object);
                break;
            case 12:
                this.uid = (String) object;
                break;
        }
        return this;
    }
}
