/*
 * Carries a check-in request as a Wire protobuf message: six string identifiers, a force flag and
 * a LocationPB, each bound to a tag by its @ProtoField annotation and a matching TAG_ constant.
 * Fields start null, and the DEFAULT_ constants are never assigned to them. The copy constructor,
 * equals, hashCode and fillTagValue each walk the fields in tag order 1 to 8. A new field must be
 * added to all four to keep copying, equality, hashing and tag filling consistent.
 */
package com.alipay.mobilelbs.rpc.checkin.req;

import com.alipay.mobilelbs.common.service.facade.vo.LocationPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserCheckInRequestPB extends Message {
    public static final String DEFAULT_APDID = "";
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_MSPTID = "";
    public static final String DEFAULT_UTDID = "";
    public static final int TAG_APDID = 4;
    public static final int TAG_APPKEY = 1;
    public static final int TAG_FORCE = 7;
    public static final int TAG_IMEI = 5;
    public static final int TAG_IMSI = 6;
    public static final int TAG_LOCATION = 8;
    public static final int TAG_MSPTID = 3;
    public static final int TAG_UTDID = 2;
    public static final Boolean DEFAULT_FORCE = Boolean.FALSE;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String apdid;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appKey;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean force;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String imei;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String imsi;
    @ProtoField(tag = 8)
    public LocationPB location;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String mspTid;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String utdid;

    public UserCheckInRequestPB() {
    }

    public UserCheckInRequestPB(UserCheckInRequestPB source) {
        super(source);
        if (source != null) {
            this.appKey = source.appKey;
            this.utdid = source.utdid;
            this.mspTid = source.mspTid;
            this.apdid = source.apdid;
            this.imei = source.imei;
            this.imsi = source.imsi;
            this.force = source.force;
            // The copy and the source refer to the same LocationPB instance.
            this.location = source.location;
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserCheckInRequestPB)) {
            return false;
        }
        UserCheckInRequestPB o = (UserCheckInRequestPB) other;
        // Fields are compared in tag order and the chain stops at the first mismatch; whether two
        // locations match is decided by LocationPB's own equals.
        if (equals(this.appKey, o.appKey) && equals(this.utdid, o.utdid) && equals(this.mspTid, o.mspTid) && equals(this.apdid, o.apdid) && equals(this.imei, o.imei) && equals(this.imsi, o.imsi) && equals(this.force, o.force) && equals(this.location, o.location)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int i = 0;
        // The hashCode field inherited from Message caches the result, and 0 means not yet
        // computed, so a message whose hash comes out to 0 is recomputed on every call.
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // Folds hash = hash * 37 + fieldHash over the fields in tag order, with a null field
        // counting as 0; splitting the fold into partial sums does not change the result, and int
        // overflow simply wraps.
        int upToApdid = (((((((this.appKey != null ? this.appKey.hashCode() : 0) * 37) + (this.utdid != null ? this.utdid.hashCode() : 0)) * 37) + (this.mspTid != null ? this.mspTid.hashCode() : 0)) * 37) + (this.apdid != null ? this.apdid.hashCode() : 0)) * 37;
        if (this.imei != null) {
            i = this.imei.hashCode();
        }
        int upToImsi = ((upToApdid + i) * 37) + (this.imsi != null ? this.imsi.hashCode() : 0);
        // With only force set to FALSE, every earlier step is 0, so upToForce = (0 * 37 + 1237) *
        // 37 = 45769; with no location, that is the final hash.
        int upToForce = ((upToImsi * 37) + (this.force != null ? this.force.hashCode() : 0)) * 37;
        int result = upToForce + (this.location != null ? this.location.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public final UserCheckInRequestPB fillTagValue(int tag, Object value) {
        // Tags outside 1 to 8 are ignored; a value of the wrong type for its tag throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.appKey = (String) value;
                break;
            case 2:
                this.utdid = (String) value;
                break;
            case 3:
                this.mspTid = (String) value;
                break;
            case 4:
                this.apdid = (String) value;
                break;
            case 5:
                this.imei = (String) value;
                break;
            case 6:
                this.imsi = (String) value;
                break;
            case 7:
                this.force = (Boolean) value;
                break;
            case 8:
                this.location = (LocationPB) value;
                break;
        }
        return this;
    }
}
