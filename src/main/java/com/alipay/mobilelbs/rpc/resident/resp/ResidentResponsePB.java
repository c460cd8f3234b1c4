/*
 * Combines a nested status message, latitude, longitude and confidence as doubles, a whereis
 * string and a nested district-info message in one Wire protobuf message. Nested messages are
 * stored by reference, so the copy constructor and fillTagValue share them with their source
 * rather than cloning them. equals and hashCode recurse into the nested messages' own equals and
 * hashCode, and the hash is cached in the inherited field.
 */
package com.alipay.mobilelbs.rpc.resident.resp;

import com.alipay.mobilelbs.rpc.resident.ResidentDistrictInfoPB;
import com.alipay.mobilelbs.rpc.resident.ResidentStatusPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResidentResponsePB extends Message {
    public static final Double DEFAULT_CONFIDENCE = Double.valueOf(0.0d);
    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0d);
    public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0d);
    public static final String DEFAULT_WHEREIS = "";
    public static final int TAG_CONFIDENCE = 4;
    public static final int TAG_LATITUDE = 2;
    public static final int TAG_LONGITUDE = 3;
    public static final int TAG_RESIDENTDISTRICTINFO = 6;
    public static final int TAG_STATUS = 1;
    public static final int TAG_WHEREIS = 5;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double confidence;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 6)
    public ResidentDistrictInfoPB residentDistrictInfo;
    @ProtoField(tag = 1)
    public ResidentStatusPB status;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String whereis;

    public ResidentResponsePB() {
    }

    /**
     * Copies references only. status and residentDistrictInfo end up shared with source, so a
     * change inside either nested object is seen through both messages.
     */
    public ResidentResponsePB(ResidentResponsePB source) {
        super((Message) source);
        if (source != null) {
            this.status = source.status;
            this.latitude = source.latitude;
            this.longitude = source.longitude;
            this.confidence = source.confidence;
            this.whereis = source.whereis;
            this.residentDistrictInfo = source.residentDistrictInfo;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResidentResponsePB)) {
            return false;
        }
        ResidentResponsePB other = (ResidentResponsePB) obj;
        // Latitude, longitude and confidence compare with Double.equals, which treats two NaN
        // values as equal and 0.0 and -0.0 as different. Nested messages compare field by field
        // through their own equals.
        return equals(this.status, other.status) && equals(this.latitude, other.latitude)
                && equals(this.longitude, other.longitude) && equals(this.confidence, other.confidence)
                && equals(this.whereis, other.whereis)
                && equals(this.residentDistrictInfo, other.residentDistrictInfo);
    }

    /**
     * Tag 1 expects a ResidentStatusPB, tags 2 to 4 a Double, tag 5 a String and tag 6 a
     * ResidentDistrictInfoPB. A wrong type throws ClassCastException, and an unknown tag is
     * ignored.
     */
    public final ResidentResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.status = (ResidentStatusPB) value;
                break;
            case 2:
                this.latitude = (Double) value;
                break;
            case 3:
                this.longitude = (Double) value;
                break;
            case 4:
                this.confidence = (Double) value;
                break;
            case 5:
                this.whereis = (String) value;
                break;
            case 6:
                this.residentDistrictInfo = (ResidentDistrictInfoPB) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // The cached hash also depends on the nested messages' cached hashes, so changing a nested
        // field after hashing leaves both caches stale.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        int hashCode3;
        int i = 0;
        if (this.status != null) {
            hashCode2 = this.status.hashCode();
        } else {
            hashCode2 = 0;
        }
        // Fields fold in tag order as h = h * 37 + fieldHash, with null counted as 0. With only
        // residentDistrictInfo set, the result equals that message's own hashCode.
        hashCode2 *= 37;
        if (this.latitude != null) {
            hashCode3 = this.latitude.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode2 = (hashCode2 + hashCode3) * 37;
        if (this.longitude != null) {
            hashCode3 = this.longitude.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode2 = (hashCode2 + hashCode3) * 37;
        if (this.confidence != null) {
            hashCode3 = this.confidence.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode3 = (hashCode2 + hashCode3) * 37;
        if (this.whereis != null) {
            hashCode2 = this.whereis.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode3 = (hashCode3 + hashCode2) * 37;
        if (this.residentDistrictInfo != null) {
            i = this.residentDistrictInfo.hashCode();
        }
        hashCode = hashCode3 + i;
        this.hashCode = hashCode;
        return hashCode;
    }
}
