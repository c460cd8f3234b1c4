/*
 * Carries a reverse-geocoding query as a Wire protobuf message, tagged 1 to 5 in this order: an
 * app key, latitude and longitude as doubles, then int32 radius and area level. The copy
 * constructor, equals, hashCode and fillTagValue all handle the five fields in that tag order.
 * Fields start null, and the DEFAULT_ values are never assigned to them.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReGeocodeRequestPB extends Message {
    public static final String DEFAULT_APPKEY = "";
    public static final int TAG_APPKEY = 1;
    public static final int TAG_AREALEVEL = 5;
    public static final int TAG_LATITUDE = 2;
    public static final int TAG_LONGITUDE = 3;
    public static final int TAG_RADIUS = 4;
    public static final Double DEFAULT_LATITUDE = 0.0;
    /**
     * DEFAULT_LONGITUDE reuses the same Double 0.0 object as DEFAULT_LATITUDE, and
     * DEFAULT_AREALEVEL reuses the Integer 0 of DEFAULT_RADIUS.
     */
    public static final Double DEFAULT_LONGITUDE = DEFAULT_LATITUDE;
    public static final Integer DEFAULT_RADIUS = 0;
    public static final Integer DEFAULT_AREALEVEL = DEFAULT_RADIUS;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appKey;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer areaLevel;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer radius;

    public ReGeocodeRequestPB() {
    }

    public ReGeocodeRequestPB(ReGeocodeRequestPB source) {
        super(source);
        if (source != null) {
            this.appKey = source.appKey;
            this.latitude = source.latitude;
            this.longitude = source.longitude;
            this.radius = source.radius;
            this.areaLevel = source.areaLevel;
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ReGeocodeRequestPB)) {
            return false;
        }
        ReGeocodeRequestPB o = (ReGeocodeRequestPB) other;
        if (equals(this.appKey, o.appKey) && equals(this.latitude, o.latitude) && equals(this.longitude, o.longitude) && equals(this.radius, o.radius) && equals(this.areaLevel, o.areaLevel)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // Folds hash * 37 + fieldHash over appKey, latitude, longitude, radius and areaLevel,
            // with nulls counting as 0. With only radius = 5 set, every earlier step is 0, then 5
            // * 37 + 0 = 185. A request holding only 0.0 coordinates hashes to 0, since Double 0.0
            // hashes to 0, so its hash is recomputed on every call.
            int result = ((((((((this.appKey != null ? this.appKey.hashCode() : 0) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37) + (this.radius != null ? this.radius.hashCode() : 0)) * 37) + (this.areaLevel != null ? this.areaLevel.hashCode() : 0);
            this.hashCode = result;
            return result;
        }
        return hash;
    }

    public final ReGeocodeRequestPB fillTagValue(int tag, Object value) {
        // Tags other than 1 to 5 are ignored; a value of the wrong boxed type, such as a Float for
        // latitude, throws ClassCastException.
        switch (tag) {
            case 1:
                this.appKey = (String) value;
                break;
            case 2:
                this.latitude = (Double) value;
                break;
            case 3:
                this.longitude = (Double) value;
                break;
            case 4:
                this.radius = (Integer) value;
                break;
            case 5:
                this.areaLevel = (Integer) value;
                break;
        }
        return this;
    }
}
