/*
 * Holds an administrative location as eight optional string fields, each level from country down
 * to district having a name and a code, in a Wire protobuf message. fillTagValue stores a value by
 * tag number, and the copy constructor copies field references. equals and hashCode both work over
 * the same eight fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.resident;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResidentDistrictInfoPB extends Message {
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYCODE = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_DISTRICTCODE = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCECODE = "";
    public static final int TAG_CITY = 5;
    public static final int TAG_CITYCODE = 6;
    public static final int TAG_COUNTRY = 1;
    public static final int TAG_COUNTRYCODE = 2;
    public static final int TAG_DISTRICT = 7;
    public static final int TAG_DISTRICTCODE = 8;
    public static final int TAG_PROVINCE = 3;
    public static final int TAG_PROVINCECODE = 4;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String city;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String cityCode;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String country;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String countryCode;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String district;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String districtCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String province;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String provinceCode;

    public ResidentDistrictInfoPB() {
    }

    /**
     * Copies the eight immutable String references from source. A null source is still passed to
     * the base constructor and leaves every field null.
     */
    public ResidentDistrictInfoPB(ResidentDistrictInfoPB source) {
        super((Message) source);
        if (source != null) {
            this.country = source.country;
            this.countryCode = source.countryCode;
            this.province = source.province;
            this.provinceCode = source.provinceCode;
            this.city = source.city;
            this.cityCode = source.cityCode;
            this.district = source.district;
            this.districtCode = source.districtCode;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResidentDistrictInfoPB)) {
            return false;
        }
        ResidentDistrictInfoPB other = (ResidentDistrictInfoPB) obj;
        // Compares all eight fields pairwise through the inherited two-argument helper; the cached
        // hash is not part of the comparison.
        return equals(this.country, other.country) && equals(this.countryCode, other.countryCode)
                && equals(this.province, other.province) && equals(this.provinceCode, other.provinceCode)
                && equals(this.city, other.city) && equals(this.cityCode, other.cityCode)
                && equals(this.district, other.district) && equals(this.districtCode, other.districtCode);
    }

    /**
     * Stores value in the field whose tag matches and returns this so calls can chain. A tag
     * outside 1 to 8 is ignored, and a value that is not a String makes the cast throw
     * ClassCastException.
     */
    public final ResidentDistrictInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.country = (String) value;
                break;
            case 2:
                this.countryCode = (String) value;
                break;
            case 3:
                this.province = (String) value;
                break;
            case 4:
                this.provinceCode = (String) value;
                break;
            case 5:
                this.city = (String) value;
                break;
            case 6:
                this.cityCode = (String) value;
                break;
            case 7:
                this.district = (String) value;
                break;
            case 8:
                this.districtCode = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // A nonzero cached value is returned at once. A message whose combined hash is 0, such as
        // one with every field null, is recomputed on each call. Fields changed after the first
        // call are not reflected in the cached value.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        int i = 0;
        // Folds the fields in tag order as h = h * 37 + fieldHash, with null counted as 0, while
        // the two temporaries swap roles as accumulator. With only districtCode set the result is
        // districtCode.hashCode(); with only country set it is country.hashCode() * 37^7, wrapping
        // in int.
        int hashCode3 = (this.country != null ? this.country.hashCode() : 0) * 37;
        if (this.countryCode != null) {
            hashCode2 = this.countryCode.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode3 = (hashCode3 + hashCode2) * 37;
        if (this.province != null) {
            hashCode2 = this.province.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode3 + hashCode2) * 37;
        if (this.provinceCode != null) {
            hashCode3 = this.provinceCode.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode3 = (hashCode2 + hashCode3) * 37;
        if (this.city != null) {
            hashCode2 = this.city.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode3 = (hashCode3 + hashCode2) * 37;
        if (this.cityCode != null) {
            hashCode2 = this.cityCode.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode3 = (hashCode3 + hashCode2) * 37;
        if (this.district != null) {
            hashCode2 = this.district.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode3 + hashCode2) * 37;
        if (this.districtCode != null) {
            i = this.districtCode.hashCode();
        }
        hashCode = hashCode2 + i;
        this.hashCode = hashCode;
        return hashCode;
    }
}
