/*
 * Defines a location record as a protobuf message with 24 fields: coordinates and motion, nearby
 * radio readings (Bluetooth, GSM, Wi-Fi, CDMA), address parts, business areas and a real-time
 * flag. fillTagValue sets one field from a tag number and a value. The copy constructor builds a
 * second instance, and equals and hashCode compare and hash every field. The tag constants, the
 * @ProtoField tags and the fillTagValue cases use the same numbers. Any new field must be added to
 * the constructor, equals, fillTagValue and hashCode, or copies, comparisons and hashes will
 * silently skip it.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.alipay.mobilelbs.rpc.checkin.req.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LocationPB extends Message {

    public static final int TAG_ACCURACY = 4;
    public static final int TAG_ADCODE = 12;
    public static final int TAG_ADDRESS = 13;

    public static final int TAG_ALTITUDE = 3;

    public static final int TAG_BIZAREAS = 23;

    public static final int TAG_BLUETOOTHDEVICES = 7;

    public static final int TAG_CDMAINFOS = 10;


    public static final int TAG_CITY = 14;
    public static final int TAG_CITYCODE = 15;

    public static final int TAG_COUNTRY = 21;

    public static final int TAG_COUNTRYCODE = 22;


    public static final int TAG_DIRECTION = 6;

    public static final int TAG_DISTRICT = 16;
    public static final int TAG_DISTRICTCODE = 17;
    public static final int TAG_EXTRAINFOS = 11;

    public static final int TAG_GSMINFOS = 8;


    public static final int TAG_LATITUDE = 2;

    public static final int TAG_LONGITUDE = 1;


    public static final int TAG_PROVINCE = 18;
    public static final int TAG_PROVINCEADCODE = 19;

    public static final int TAG_REALTIME = 24;


    public static final int TAG_SPEED = 5;

    public static final int TAG_STREET = 20;
    public static final int TAG_WIFIINFOS = 9;


    /**
     * Scalar fields are boxed, so null means not set. Nothing in this class replaces null with the
     * DEFAULT_ constant, and equals and hashCode see null as it is.
     */
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double accuracy;


    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String adCode;


    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String address;


    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double altitude;


    /**
     * Repeated fields hold lists of nested messages. When filled through fillTagValue they hold
     * the list returned by immutableCopyOf, not the caller's list.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 23)
    public List<BizAreaPB> bizAreas;


    @ProtoField(label = Message.Label.REPEATED, tag = 7)
    public List<BluetoothDevicePB> bluetoothDevices;


    @ProtoField(label = Message.Label.REPEATED, tag = 10)
    public List<CDMAInfoPB> cdmaInfos;


    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String city;


    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String cityCode;


    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String country;


    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String countryCode;


    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public Double direction;


    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String district;


    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String districtCode;


    /**
     * Unlike the other fields, this annotation gives no Datatype, because the field holds another
     * message type rather than a scalar.
     */
    @ProtoField(tag = 11)
    public MapStringString extraInfos;


    @ProtoField(label = Message.Label.REPEATED, tag = 8)
    public List<GSMInfoPB> gsmInfos;


    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double latitude;


    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public Double longitude;


    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String province;


    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String provinceAdCode;


    @ProtoField(tag = 24, type = Message.Datatype.BOOL)
    public Boolean realTime;


    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public Double speed;


    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String street;


    @ProtoField(label = Message.Label.REPEATED, tag = 9)
    public List<WifiInfoPB> wifiInfos;

    public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0D);


    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0D);


    public static final Double DEFAULT_ALTITUDE = Double.valueOf(0.0D);


    public static final Double DEFAULT_ACCURACY = Double.valueOf(0.0D);


    public static final Double DEFAULT_SPEED = Double.valueOf(0.0D);


    public static final Double DEFAULT_DIRECTION = Double.valueOf(0.0D);


    public static final List<BluetoothDevicePB> DEFAULT_BLUETOOTHDEVICES = Collections.emptyList();


    public static final List<GSMInfoPB> DEFAULT_GSMINFOS = Collections.emptyList();


    public static final List<WifiInfoPB> DEFAULT_WIFIINFOS = Collections.emptyList();


    public static final List<CDMAInfoPB> DEFAULT_CDMAINFOS = Collections.emptyList();


    public static final String DEFAULT_ADCODE = "";


    public static final String DEFAULT_ADDRESS = "";


    public static final String DEFAULT_CITY = "";


    public static final String DEFAULT_CITYCODE = "";


    public static final String DEFAULT_DISTRICT = "";


    public static final String DEFAULT_DISTRICTCODE = "";


    public static final String DEFAULT_PROVINCE = "";


    public static final String DEFAULT_PROVINCEADCODE = "";


    public static final String DEFAULT_STREET = "";


    public static final String DEFAULT_COUNTRY = "";


    public static final String DEFAULT_COUNTRYCODE = "";


    public static final List<BizAreaPB> DEFAULT_BIZAREAS = Collections.emptyList();


    /**
     * The only default that is not zero or empty.
     */
    public static final Boolean DEFAULT_REALTIME = Boolean.valueOf(true);


    /**
     * Leaves every field null.
     */
    public LocationPB() {
    }


    /**
     * A null source is allowed and gives an instance with every field null. Otherwise the fields
     * are taken over in tag order.
     */
    public LocationPB(LocationPB locationPb) {
        super(locationPb);
        if (locationPb != null) {
            this.longitude = locationPb.longitude;
            this.latitude = locationPb.latitude;
            this.altitude = locationPb.altitude;
            this.accuracy = locationPb.accuracy;
            this.speed = locationPb.speed;
            this.direction = locationPb.direction;
            // All five list fields go through copyOf, so the new instance does not take the
            // source's list references.
            this.bluetoothDevices = copyOf(locationPb.bluetoothDevices);
            this.gsmInfos = copyOf(locationPb.gsmInfos);
            this.wifiInfos = copyOf(locationPb.wifiInfos);
            this.cdmaInfos = copyOf(locationPb.cdmaInfos);
            // The map message itself is assigned directly, so both instances share the same
            // MapStringString reference.
            this.extraInfos = locationPb.extraInfos;
            this.adCode = locationPb.adCode;
            this.address = locationPb.address;
            this.city = locationPb.city;
            this.cityCode = locationPb.cityCode;
            this.district = locationPb.district;
            this.districtCode = locationPb.districtCode;
            this.province = locationPb.province;
            this.provinceAdCode = locationPb.provinceAdCode;
            this.street = locationPb.street;
            this.country = locationPb.country;
            this.countryCode = locationPb.countryCode;
            this.bizAreas = copyOf(locationPb.bizAreas);
            this.realTime = locationPb.realTime;
        }
    }


    /**
     * Final, so subclasses cannot change how instances compare, which keeps it consistent with the
     * cached hashCode.
     */
    public final boolean equals(Object otherObj) {
        if (otherObj == this) {
            return true;
        }
        if (!(otherObj instanceof LocationPB)) {
            return false;
        }
        LocationPB instance = (LocationPB) otherObj;
        // All 24 fields are compared through the inherited two-argument equals, and the && chain
        // stops at the first mismatch. It uses the same field set as hashCode, so equal instances
        // hash alike.
        if (equals(this.longitude, instance.longitude) && equals(this.latitude, instance.latitude) && equals(
            this.altitude, instance.altitude) && equals(this.accuracy, instance.accuracy) && equals(this.speed,
            instance.speed) && equals(this.direction, instance.direction) && equals(this.bluetoothDevices,
            instance.bluetoothDevices) && equals(this.gsmInfos, instance.gsmInfos) && equals(this.wifiInfos,
            instance.wifiInfos) && equals(this.cdmaInfos, instance.cdmaInfos) && equals(this.extraInfos,
            instance.extraInfos) && equals(this.adCode, instance.adCode) && equals(this.address,
            instance.address) && equals(this.city, instance.city) && equals(this.cityCode,
            instance.cityCode) && equals(
            this.district, instance.district) && equals(this.districtCode, instance.districtCode) && equals(
            this.province, instance.province) && equals(this.provinceAdCode,
            instance.provinceAdCode) && equals(this.street, instance.street) && equals(this.country,
            instance.country) && equals(this.countryCode, instance.countryCode) && equals(
            this.bizAreas, instance.bizAreas) && equals(this.realTime, instance.realTime)) {
            return true;
        }
        return false;
    }


    /**
     * Sets the field whose tag is i and returns this, so calls can be chained. The value is cast
     * to that field's type, so a value of the wrong type throws ClassCastException.
     */
    public final LocationPB fillTagValue(int i, Object obj) {
        // A tag outside 1 to 24 matches no case, so nothing changes and the instance is returned
        // as is.
        switch (i) {
            case 1:
                this.longitude = (Double) obj;
                break;
            case 2:
                this.latitude = (Double) obj;
                break;
            case 3:
                this.altitude = (Double) obj;
                break;
            case 4:
                this.accuracy = (Double) obj;
                break;
            case 5:
                this.speed = (Double) obj;
                break;
            case 6:
                this.direction = (Double) obj;
                break;
            case 7:
                // The list is stored through immutableCopyOf, not as the caller's reference.
                this.bluetoothDevices = immutableCopyOf((List) obj);
                break;
            case 8:
                this.gsmInfos = immutableCopyOf((List) obj);
                break;
            case 9:
                this.wifiInfos = immutableCopyOf((List) obj);
                break;
            case 10:
                this.cdmaInfos = immutableCopyOf((List) obj);
                break;
            case 11:
                this.extraInfos = (MapStringString) obj;
                break;
            case 12:
                this.adCode = (String) obj;
                break;
            case 13:
                this.address = (String) obj;
                break;
            case 14:
                this.city = (String) obj;
                break;
            case 15:
                this.cityCode = (String) obj;
                break;
            case 16:
                this.district = (String) obj;
                break;
            case 17:
                this.districtCode = (String) obj;
                break;
            case 18:
                this.province = (String) obj;
                break;
            case 19:
                this.provinceAdCode = (String) obj;
                break;
            // Cases 20 to 24 use the TAG_ constants and cases 1 to 19 use literals with the same
            // values, so both sets must stay in step with the constants.
            case TAG_STREET:
                this.street = (String) obj;
                break;
            case TAG_COUNTRY:
                this.country = (String) obj;
                break;
            case TAG_COUNTRYCODE:
                this.countryCode = (String) obj;
                break;
            case TAG_BIZAREAS:
                this.bizAreas = immutableCopyOf((List) obj);
                break;
            case TAG_REALTIME:
                this.realTime = (Boolean) obj;
                break;
        }
        return this;
    }


    /**
     * Folds each field into a running total in declaration order, as total = total * 37 +
     * fieldHash, using wrapping int arithmetic. A null scalar, string or map counts as 0 and a
     * null list counts as 1.
     */
    public final int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed.
        // This assumes the instance does not change after the first call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int i;
            int i2 = 0;
            // First two steps: longitude * 37 + latitude, with 0 for either when null.
            int hashCode2 = ((this.longitude != null ? this.longitude.hashCode() : 0) * 37)
                + (this.latitude != null ? this.latitude.hashCode() : 0);
            if (this.altitude != null) {
                i = this.altitude.hashCode();
            } else {
                i = 0;
            }
            hashCode = ((hashCode2 * 37) + i) * 37;
            if (this.accuracy != null) {
                i = this.accuracy.hashCode();
            } else {
                i = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            if (this.speed != null) {
                hashCode = this.speed.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            if (this.direction != null) {
                hashCode = this.direction.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            // With every field null, the six scalars give 0. Then the four null lists give 1,
            // 0*37+1 = 1, 1*37+1 = 38, 38*37+1 = 1407, 1407*37+1 = 52060, before the string fields
            // carry on.
            if (this.bluetoothDevices != null) {
                hashCode = this.bluetoothDevices.hashCode();
            } else {
                hashCode = 1;
            }
            hashCode = (i + hashCode) * 37;
            if (this.gsmInfos != null) {
                i = this.gsmInfos.hashCode();
            } else {
                i = 1;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.wifiInfos != null) {
                i = this.wifiInfos.hashCode();
            } else {
                i = 1;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.cdmaInfos != null) {
                i = this.cdmaInfos.hashCode();
            } else {
                i = 1;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.extraInfos != null) {
                i = this.extraInfos.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.adCode != null) {
                i = this.adCode.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.address != null) {
                i = this.address.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.city != null) {
                i = this.city.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.cityCode != null) {
                i = this.cityCode.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.district != null) {
                i = this.district.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            hashCode = i * 37;
            if (this.districtCode != null) {
                i = this.districtCode.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            // From here the roles of i and hashCode swap at each step, but each step is still
            // total * 37 + fieldHash.
            i *= 37;
            if (this.province != null) {
                hashCode = this.province.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            if (this.provinceAdCode != null) {
                hashCode = this.provinceAdCode.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            if (this.street != null) {
                hashCode = this.street.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            if (this.country != null) {
                hashCode = this.country.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            if (this.countryCode != null) {
                hashCode = this.countryCode.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += i;
            i = hashCode * 37;
            if (this.bizAreas != null) {
                hashCode = this.bizAreas.hashCode();
            } else {
                hashCode = 1;
            }
            i += hashCode;
            // i2 starts at 0, so a null realTime adds nothing in this last step.
            int i3 = i * 37;
            if (this.realTime != null) {
                i2 = this.realTime.hashCode();
            }
            hashCode = i3 + i2;
            // If the fold ends at 0, nothing is cached and the hash is worked out again on each
            // call, with the same result.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
