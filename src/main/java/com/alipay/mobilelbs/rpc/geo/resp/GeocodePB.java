/*
 * Holds one geocoding result as a Wire protobuf message with twelve nullable fields on tags 1 to
 * 12, each tag given both by an @ProtoField annotation and by a TAG_ constant. Values arrive
 * either one field at a time through fillTagValue, which maps a tag number onto the matching
 * field, or all at once through the copy constructor. equals and hashCode walk the same twelve
 * fields in declaration order. hashCode caches its result in the inherited hashCode field, so
 * every field should be set before the first hashCode call.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.STRING;

public final class GeocodePB extends Message {

    public static final int TAG_ADDRESS = 1;

    public static final int TAG_PROVINCE = 2;

    public static final int TAG_CITYCODE = 3;

    public static final int TAG_CITY = 4;

    public static final int TAG_DISTRICT = 5;

    public static final int TAG_TOWNSHIP = 6;

    public static final int TAG_ADCODE = 7;

    public static final int TAG_STREET = 8;

    public static final int TAG_NUMBER = 9;

    public static final int TAG_LATITUDE = 10;

    public static final int TAG_LONGITUDE = 11;

    public static final int TAG_LEVEL = 12;

    /**
     * Nothing in this class assigns the DEFAULT_ values: fields start as null and stay null until
     * set, so a reader that needs a fallback must apply these constants itself.
     */
    public static final String DEFAULT_ADDRESS = "";

    public static final String DEFAULT_PROVINCE = "";

    public static final String DEFAULT_CITYCODE = "";

    public static final String DEFAULT_CITY = "";

    public static final String DEFAULT_DISTRICT = "";

    public static final String DEFAULT_TOWNSHIP = "";

    public static final String DEFAULT_ADCODE = "";

    public static final String DEFAULT_STREET = "";

    public static final String DEFAULT_NUMBER = "";

    public static final Double DEFAULT_LATITUDE = 0D;

    public static final Double DEFAULT_LONGITUDE = 0D;

    public static final String DEFAULT_LEVEL = "";

    /**
     * 结构化地址信息
     */
    @ProtoField(tag = 1, type = STRING)
    public String address;

    /**
     * 地址所在的省份名
     */
    @ProtoField(tag = 2, type = STRING)
    public String province;

    /**
     * 城市编码
     */
    @ProtoField(tag = 3, type = STRING)
    public String cityCode;

    /**
     * 地址所在的城市名
     */
    @ProtoField(tag = 4, type = STRING)
    public String city;

    /**
     * 地址所在的区
     */
    @ProtoField(tag = 5, type = STRING)
    public String district;

    /**
     * 乡镇街道
     */
    @ProtoField(tag = 6, type = STRING)
    public String township;

    /**
     * 地址所在区域的编码
     */
    @ProtoField(tag = 7, type = STRING)
    public String adcode;

    /**
     * 街道名
     */
    @ProtoField(tag = 8, type = STRING)
    public String street;

    /**
     * 门牌号信息
     */
    @ProtoField(tag = 9, type = STRING)
    public String number;

    /**
     * 纬度
     */
    @ProtoField(tag = 10, type = DOUBLE)
    public Double latitude;

    /**
     * 经度
     */
    @ProtoField(tag = 11, type = DOUBLE)
    public Double longitude;

    /**
     * 匹配级别
     */
    @ProtoField(tag = 12, type = STRING)
    public String level;

    public GeocodePB() {
    }

    /**
     * Copies each reference from the source; String and Double are immutable, so sharing them with
     * the source is harmless. A null source yields an instance whose fields are all null.
     */
    public GeocodePB(GeocodePB message) {
        super(message);
        if (message == null) return;
        this.address = message.address;
        this.province = message.province;
        this.cityCode = message.cityCode;
        this.city = message.city;
        this.district = message.district;
        this.township = message.township;
        this.adcode = message.adcode;
        this.street = message.street;
        this.number = message.number;
        this.latitude = message.latitude;
        this.longitude = message.longitude;
        this.level = message.level;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity is checked first, then the type; because the class is final, no subclass can
        // make the comparison asymmetric. The fields are then compared in declaration order, and
        // the chain stops at the first mismatch.
        if (o == this) return true;
        if (!(o instanceof GeocodePB)) return false;
        GeocodePB o1 = (GeocodePB)o;
        return (equals(address, o1.address)) && (equals(province, o1.province)) && (equals(cityCode, o1.cityCode)) && (equals(city, o1.city)) && (equals(district, o1.district)) && (equals(township, o1.township)) && (equals(adcode, o1.adcode)) && (equals(street, o1.street)) && (equals(number, o1.number)) && (equals(latitude, o1.latitude)) && (equals(longitude, o1.longitude)) && (equals(level, o1.level));
    }

    /**
     * 按字段tag设置对应字段的值
     */
    public final GeocodePB fillTagValue(int tag, Object value) {
        // A value whose runtime type does not match the field, for example an Integer for
        // TAG_LATITUDE, throws ClassCastException; a null value is accepted and clears the field.
        switch (tag) {
            case TAG_ADDRESS:
                this.address = (String) value;
                break;
            case TAG_PROVINCE:
                this.province = (String) value;
                break;
            case TAG_CITYCODE:
                this.cityCode = (String) value;
                break;
            case TAG_CITY:
                this.city = (String) value;
                break;
            case TAG_DISTRICT:
                this.district = (String) value;
                break;
            case TAG_TOWNSHIP:
                this.township = (String) value;
                break;
            case TAG_ADCODE:
                this.adcode = (String) value;
                break;
            case TAG_STREET:
                this.street = (String) value;
                break;
            case TAG_NUMBER:
                this.number = (String) value;
                break;
            case TAG_LATITUDE:
                this.latitude = (Double) value;
                break;
            case TAG_LONGITUDE:
                this.longitude = (Double) value;
                break;
            case TAG_LEVEL:
                this.level = (String) value;
                break;
            // Unknown tags such as 0 or 13 are ignored silently rather than rejected.
            default:
                break;
        }
        // Returning this lets callers chain calls, as in fillTagValue(TAG_CITY,
        // c).fillTagValue(TAG_STREET, s).
        return this;
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field doubles as the cache, with 0 meaning not yet computed; an
        // instance whose fields are all null hashes to 0 and is therefore recomputed on every
        // call.
        int result = hashCode;
        if (result == 0) {
            // Each null field contributes 0, and each step multiplies by 37 with silent int
            // overflow; if only level is set to "A" (hash 65), every earlier step stays 0 and the
            // result is 65.
            result = ((address != null) ? address.hashCode() : 0);
            result = result * 37 + ((province != null) ? province.hashCode() : 0);
            result = result * 37 + ((cityCode != null) ? cityCode.hashCode() : 0);
            result = result * 37 + ((city != null) ? city.hashCode() : 0);
            result = result * 37 + ((district != null) ? district.hashCode() : 0);
            result = result * 37 + ((township != null) ? township.hashCode() : 0);
            result = result * 37 + ((adcode != null) ? adcode.hashCode() : 0);
            result = result * 37 + ((street != null) ? street.hashCode() : 0);
            result = result * 37 + ((number != null) ? number.hashCode() : 0);
            // Double.hashCode depends on the bit pattern, so a latitude of 0.0 contributes 0 while
            // -0.0 contributes Integer.MIN_VALUE.
            result = result * 37 + ((latitude != null) ? latitude.hashCode() : 0);
            result = result * 37 + ((longitude != null) ? longitude.hashCode() : 0);
            result = result * 37 + ((level != null) ? level.hashCode() : 0);
            // Nothing here resets this cache, so a field changed through fillTagValue after the
            // first call leaves the old hash in place.
            hashCode = result;
        }
        return result;
    }
}
