/*
 * Holds one reverse-geocoding result as a Wire message with 24 nullable fields on tags 1 to 24.
 * These cover names, short names and area codes for the province, city and district, plus the
 * street, house number, coordinates, a direction and distance, and three Boolean flags. Fields are
 * filled by tag through fillTagValue or copied wholesale by the copy constructor. equals and
 * hashCode walk all 24 fields in declaration order. hashCode caches its value in the inherited
 * hashCode field, so every field should be set before hashing.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.STRING;

public final class ReGeocodePB extends Message {

    public static final int TAG_COUNTRY = 1;

    public static final int TAG_COUNTRYCODE = 2;

    public static final int TAG_ADDRESS = 3;

    public static final int TAG_PROVINCE = 4;

    public static final int TAG_PROVINCESIMPLENAME = 5;

    public static final int TAG_CITYCODE = 6;

    public static final int TAG_CITY = 7;

    public static final int TAG_CITYSIMPLENAME = 8;

    public static final int TAG_DISTRICT = 9;

    public static final int TAG_DISTRICTSIMPLENAME = 10;

    public static final int TAG_TOWNSHIP = 11;

    public static final int TAG_ADCODE = 12;

    public static final int TAG_STREET = 13;

    public static final int TAG_NUMBER = 14;

    public static final int TAG_LATITUDE = 15;

    public static final int TAG_LONGITUDE = 16;

    public static final int TAG_DIRECTION = 17;

    public static final int TAG_DISTANCE = 18;

    public static final int TAG_CHINESEMAINLAND = 19;

    public static final int TAG_CHINA = 20;

    public static final int TAG_ISMUNICIPALITY = 21;

    public static final int TAG_CITYADCODE = 22;

    public static final int TAG_DISTRICTADCODE = 23;

    public static final int TAG_PROVINCEADCODE = 24;

    /**
     * These constants are never assigned to the fields here, so an unset field reads as null, not
     * as the empty string or 0.0 listed below.
     */
    public static final String DEFAULT_COUNTRY = "";

    public static final String DEFAULT_COUNTRYCODE = "";

    public static final String DEFAULT_ADDRESS = "";

    public static final String DEFAULT_PROVINCE = "";

    public static final String DEFAULT_PROVINCESIMPLENAME = "";

    public static final String DEFAULT_CITYCODE = "";

    public static final String DEFAULT_CITY = "";

    public static final String DEFAULT_CITYSIMPLENAME = "";

    public static final String DEFAULT_DISTRICT = "";

    public static final String DEFAULT_DISTRICTSIMPLENAME = "";

    public static final String DEFAULT_TOWNSHIP = "";

    public static final String DEFAULT_ADCODE = "";

    public static final String DEFAULT_STREET = "";

    public static final String DEFAULT_NUMBER = "";

    public static final Double DEFAULT_LATITUDE = 0D;

    public static final Double DEFAULT_LONGITUDE = 0D;

    public static final String DEFAULT_DIRECTION = "";

    public static final Double DEFAULT_DISTANCE = 0D;

    /**
     * Unlike the other defaults, chineseMainLand and china default to true, so a reader that
     * treats a missing flag as false gets the opposite of the declared default.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;

    public static final Boolean DEFAULT_CHINA = true;

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false while null contributes 0, so an
     * unset flag and an explicit false hash differently.
     */
    public static final Boolean DEFAULT_ISMUNICIPALITY = false;

    public static final String DEFAULT_CITYADCODE = "";

    public static final String DEFAULT_DISTRICTADCODE = "";

    public static final String DEFAULT_PROVINCEADCODE = "";

    /**
     * 国家
     */
    @ProtoField(tag = 1, type = STRING)
    public String country;

    /**
     * country代码
     */
    @ProtoField(tag = 2, type = STRING)
    public String countryCode;

    /**
     * 地址
     */
    @ProtoField(tag = 3, type = STRING)
    public String address;

    /**
     * 省名
     */
    @ProtoField(tag = 4, type = STRING)
    public String province;

    /**
     * 省名（简称）
     */
    @ProtoField(tag = 5, type = STRING)
    public String provinceSimpleName;

    /**
     * 地址所在的城市编码
     */
    @ProtoField(tag = 6, type = STRING)
    public String cityCode;

    /**
     * 地址所在的城市名
     */
    @ProtoField(tag = 7, type = STRING)
    public String city;

    /**
     * 城市简称
     */
    @ProtoField(tag = 8, type = STRING)
    public String citySimpleName;

    /**
     * 地址所在的区
     */
    @ProtoField(tag = 9, type = STRING)
    public String district;

    /**
     * 区域简称
     */
    @ProtoField(tag = 10, type = STRING)
    public String districtSimpleName;

    /**
     * 乡镇街道
     * <p>
     * 地址所在的乡镇街道
     */
    @ProtoField(tag = 11, type = STRING)
    public String township;

    /**
     * 地址所在区域的编码
     */
    @ProtoField(tag = 12, type = STRING)
    public String adcode;

    /**
     * 街道名
     */
    @ProtoField(tag = 13, type = STRING)
    public String street;

    /**
     * 门牌号信息
     */
    @ProtoField(tag = 14, type = STRING)
    public String number;

    /**
     * 纬度
     */
    @ProtoField(tag = 15, type = DOUBLE)
    public Double latitude;

    /**
     * 经度
     */
    @ProtoField(tag = 16, type = DOUBLE)
    public Double longitude;

    /**
     * 方向
     */
    @ProtoField(tag = 17, type = STRING)
    public String direction;

    /**
     * 距离
     */
    @ProtoField(tag = 18, type = DOUBLE)
    public Double distance;

    /**
     * 是否是中国大陆
     */
    @ProtoField(tag = 19, type = BOOL)
    public Boolean chineseMainLand;

    /**
     * 是否是中国
     */
    @ProtoField(tag = 20, type = BOOL)
    public Boolean china;

    /**
     * 是否是直辖市
     */
    @ProtoField(tag = 21, type = BOOL)
    public Boolean isMunicipality;

    /**
     * 地址所在城市的adcode
     */
    @ProtoField(tag = 22, type = STRING)
    public String cityAdcode;

    /**
     * 地址所在区域的adcode
     */
    @ProtoField(tag = 23, type = STRING)
    public String districtAdcode;

    /**
     * 地址所在省份的adcode
     */
    @ProtoField(tag = 24, type = STRING)
    public String provinceAdcode;

    /**
     * Leaves every field null; callers fill it through fillTagValue or by assigning the public
     * fields directly.
     */
    public ReGeocodePB() {
    }

    /**
     * Assigns each of the 24 references from the source in declaration order; every field is an
     * immutable String, Double or Boolean, so sharing them is harmless. A null source leaves all
     * fields null.
     */
    public ReGeocodePB(ReGeocodePB message) {
        super(message);
        if (message == null) return;
        this.country = message.country;
        this.countryCode = message.countryCode;
        this.address = message.address;
        this.province = message.province;
        this.provinceSimpleName = message.provinceSimpleName;
        this.cityCode = message.cityCode;
        this.city = message.city;
        this.citySimpleName = message.citySimpleName;
        this.district = message.district;
        this.districtSimpleName = message.districtSimpleName;
        this.township = message.township;
        this.adcode = message.adcode;
        this.street = message.street;
        this.number = message.number;
        this.latitude = message.latitude;
        this.longitude = message.longitude;
        this.direction = message.direction;
        this.distance = message.distance;
        // The flags are copied as they are, including null, so a copy does not pick up the true
        // defaults of chineseMainLand and china.
        this.chineseMainLand = message.chineseMainLand;
        this.china = message.china;
        this.isMunicipality = message.isMunicipality;
        this.cityAdcode = message.cityAdcode;
        this.districtAdcode = message.districtAdcode;
        this.provinceAdcode = message.provinceAdcode;
    }

    @Override
    public final boolean equals(Object o) {
        // The reference check skips comparing 24 fields when both sides are the same object; since
        // the class is final, the instanceof test cannot break symmetry.
        if (o == this) return true;
        if (!(o instanceof ReGeocodePB)) return false;
        ReGeocodePB o1 = (ReGeocodePB)o;
        return (equals(country, o1.country)) && (equals(countryCode, o1.countryCode)) && (equals(address, o1.address)) && (equals(province, o1.province)) && (equals(provinceSimpleName, o1.provinceSimpleName)) && (equals(cityCode, o1.cityCode)) && (equals(city, o1.city)) && (equals(citySimpleName, o1.citySimpleName)) && (equals(district, o1.district)) && (equals(districtSimpleName, o1.districtSimpleName)) && (equals(township, o1.township)) && (equals(adcode, o1.adcode)) && (equals(street, o1.street)) && (equals(number, o1.number)) && (equals(latitude, o1.latitude)) && (equals(longitude, o1.longitude)) && (equals(direction, o1.direction)) && (equals(distance, o1.distance)) && (equals(chineseMainLand, o1.chineseMainLand)) && (equals(china, o1.china)) && (equals(isMunicipality, o1.isMunicipality)) && (equals(cityAdcode, o1.cityAdcode)) && (equals(districtAdcode, o1.districtAdcode)) && (equals(provinceAdcode, o1.provinceAdcode));
    }

    /**
     * 按字段tag设置对应字段的值
     */
    public final ReGeocodePB fillTagValue(int tag, Object value) {
        // The cases fall into three type groups: Double for latitude, longitude and distance,
        // Boolean for chineseMainLand, china and isMunicipality, and String for the other 18. A
        // value of the wrong type throws ClassCastException, while null is accepted and clears the
        // field.
        switch (tag) {
            case TAG_COUNTRY:
                this.country = (String) value;
                break;
            case TAG_COUNTRYCODE:
                this.countryCode = (String) value;
                break;
            case TAG_ADDRESS:
                this.address = (String) value;
                break;
            case TAG_PROVINCE:
                this.province = (String) value;
                break;
            case TAG_PROVINCESIMPLENAME:
                this.provinceSimpleName = (String) value;
                break;
            case TAG_CITYCODE:
                this.cityCode = (String) value;
                break;
            case TAG_CITY:
                this.city = (String) value;
                break;
            case TAG_CITYSIMPLENAME:
                this.citySimpleName = (String) value;
                break;
            case TAG_DISTRICT:
                this.district = (String) value;
                break;
            case TAG_DISTRICTSIMPLENAME:
                this.districtSimpleName = (String) value;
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
                // The Double fields take only Double objects; a boxed Float or Integer is not
                // converted and fails the cast.
                this.latitude = (Double) value;
                break;
            case TAG_LONGITUDE:
                this.longitude = (Double) value;
                break;
            case TAG_DIRECTION:
                this.direction = (String) value;
                break;
            case TAG_DISTANCE:
                this.distance = (Double) value;
                break;
            case TAG_CHINESEMAINLAND:
                this.chineseMainLand = (Boolean) value;
                break;
            case TAG_CHINA:
                this.china = (Boolean) value;
                break;
            case TAG_ISMUNICIPALITY:
                this.isMunicipality = (Boolean) value;
                break;
            case TAG_CITYADCODE:
                this.cityAdcode = (String) value;
                break;
            case TAG_DISTRICTADCODE:
                this.districtAdcode = (String) value;
                break;
            case TAG_PROVINCEADCODE:
                this.provinceAdcode = (String) value;
                break;
            // Tags outside 1 to 24 fall through here with no effect, so a mistyped tag silently
            // drops the value.
            default:
                break;
        }
        // Returns the same instance, so several tags can be filled in one chained expression.
        return this;
    }

    @Override
    public final int hashCode() {
        // A value of 0 in the inherited hashCode field means not yet computed; a hash that really
        // comes out as 0, such as for an instance with all fields null, is recomputed on every
        // call.
        int result = hashCode;
        if (result == 0) {
            // Each field adds its hash after the running total is multiplied by 37; null
            // contributes 0, and an empty string also hashes to 0, so null and "" in the same
            // field give the same hash.
            result = ((country != null) ? country.hashCode() : 0);
            result = result * 37 + ((countryCode != null) ? countryCode.hashCode() : 0);
            result = result * 37 + ((address != null) ? address.hashCode() : 0);
            result = result * 37 + ((province != null) ? province.hashCode() : 0);
            result = result * 37 + ((provinceSimpleName != null) ? provinceSimpleName.hashCode() : 0);
            result = result * 37 + ((cityCode != null) ? cityCode.hashCode() : 0);
            result = result * 37 + ((city != null) ? city.hashCode() : 0);
            result = result * 37 + ((citySimpleName != null) ? citySimpleName.hashCode() : 0);
            result = result * 37 + ((district != null) ? district.hashCode() : 0);
            result = result * 37 + ((districtSimpleName != null) ? districtSimpleName.hashCode() : 0);
            result = result * 37 + ((township != null) ? township.hashCode() : 0);
            result = result * 37 + ((adcode != null) ? adcode.hashCode() : 0);
            result = result * 37 + ((street != null) ? street.hashCode() : 0);
            result = result * 37 + ((number != null) ? number.hashCode() : 0);
            // Double.hashCode mixes the bits of the value, so 0.0 contributes 0 but -0.0
            // contributes Integer.MIN_VALUE, and the two give different hashes.
            result = result * 37 + ((latitude != null) ? latitude.hashCode() : 0);
            result = result * 37 + ((longitude != null) ? longitude.hashCode() : 0);
            result = result * 37 + ((direction != null) ? direction.hashCode() : 0);
            result = result * 37 + ((distance != null) ? distance.hashCode() : 0);
            result = result * 37 + ((chineseMainLand != null) ? chineseMainLand.hashCode() : 0);
            // If only china is set to true, its 1231 is multiplied by 37 four more times (for
            // isMunicipality and the three adcode fields), giving 1231 × 1874161 = 2307092191,
            // which wraps in int arithmetic to -1987875105.
            result = result * 37 + ((china != null) ? china.hashCode() : 0);
            result = result * 37 + ((isMunicipality != null) ? isMunicipality.hashCode() : 0);
            result = result * 37 + ((cityAdcode != null) ? cityAdcode.hashCode() : 0);
            result = result * 37 + ((districtAdcode != null) ? districtAdcode.hashCode() : 0);
            result = result * 37 + ((provinceAdcode != null) ? provinceAdcode.hashCode() : 0);
            // The cache is never cleared by fillTagValue or any other code here, so a field
            // changed after the first call keeps the old hash.
            hashCode = result;
        }
        return result;
    }
}
