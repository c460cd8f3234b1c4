/*
 * Parcelable snapshot of a device location plus address and reverse-geocode details. create copies
 * an LBSLocation into a new instance, the getters expose most fields read-only, and writeToParcel
 * together with the Parcel constructor moves an instance through a Parcel. The two parcel methods
 * share one fixed field order, so adding, removing or reordering a field means changing both in
 * the same way. toString renders most fields for logging.
 */
package com.alipay.mobile.mpaas;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * Fields are private and set only by create or the Parcel constructor; there are no setters, so an
 * instance does not change after construction.
 */
public class MPLocation implements Parcelable {
    private double        latitude;                // latitude.
    private double        longitude;               // longitude.
    private String        encryptLocation;        // encrypted location.
    private String        country;                 // country.
    private String        province;                // province.
    private String        city;                    // city.
    private String        district;                // district.
    @Deprecated
    private String        cityCode;                // city code.
    private String        adCode;                  // ad code.
    private boolean       isGetAMapAPP = false;    // whether the location result is gotten from amap app.
    private String        fineLocation;            // fine location.
    private String        fineLocationkey;         // key for fine location.
    private String        corseLocation;           // corse location.
    private String        corseLocationkey;        // key for corse location.
    private String        wifiLocation;            // wifi location.
    private String        wifiLocationkey;         // key for wifi location.
    private String        cellInfo;                // cell info.
    private String        cellInfokey;             // key for cell info.
    private float         accuracy;                // accuracy.
    private String        street;                  // street.
    private String        address;                 // address which can be human readable text.
    /**
     * Boxed Long so it can be null; writeToParcel marks its presence with a byte flag before
     * writing the value.
     */
    private Long          locationtime;            // timestamp.
    private String        aoiname;                 // location name.
    private String        cityAdcode;              // city ad code.
    private String        districtAdcode;          // district ad code.
    private boolean       isCache;                 // is from cache.
    private boolean       isReGeocoded;            // has regeocode called.
    /**
     * Starts at -1; create never sets it, so only an instance read from a parcel can carry another
     * value.
     */
    private int           reGeocodeLevel           = -1;
    private ReGeocodeResult reGeocodeResult;        // regeocode result.

    /**
     * Like localTime below, set only by the Parcel constructor; create leaves the default.
     */
    private boolean isWifiCompensation = false;     // is wifi compensation used to get location data
    private long localTime;                         // device local time

    /**
     * Copied by create and parceled last, after localTime, but neither bearing nor altitude
     * appears in toString output.
     */
    private float bearing;     // bearing
    private double altitude;   // altitude

    /**
     * Leaves every field at its default, with reGeocodeLevel at -1 and locationtime null.
     */
    public MPLocation() {
    }

    /**
     * Returns null for a null source, so callers can pass a missing location straight through.
     * cityCode, reGeocodeLevel, isWifiCompensation and localTime are not set here and keep their
     * defaults.
     */
    public static MPLocation create(LBSLocation location) {
        if (location == null) {
            return null;
        }
        MPLocation mpLocation = new MPLocation();
        // Each assignment reads one getter of the source; the source object itself is not retained
        // by the new instance.
        mpLocation.accuracy = location.getAccuracy();
        mpLocation.adCode = location.getAdCode();
        mpLocation.address = location.getAddress();
        mpLocation.aoiname = location.getAoiname();
        mpLocation.cellInfo = location.getCellInfo();
        mpLocation.cellInfokey = location.getCellInfokey();
        mpLocation.city = location.getCity();
        mpLocation.country = location.getCountry();
        mpLocation.cityAdcode = location.getCityAdcode();
        mpLocation.corseLocation = location.getCorseLocation();
        mpLocation.corseLocationkey = location.getCorseLocationkey();
        mpLocation.district = location.getDistrict();
        mpLocation.districtAdcode = location.getDistrictAdcode();
        mpLocation.encryptLocation = location.getEncryptLocation();
        mpLocation.fineLocation = location.getFineLocation();
        mpLocation.fineLocationkey = location.getFineLocationkey();
        mpLocation.isGetAMapAPP = location.getIsGetAMapAPP();
        mpLocation.latitude = location.getLatitude();
        mpLocation.locationtime = location.getLocationtime();
        mpLocation.longitude = location.getLongitude();
        mpLocation.province = location.getProvince();
        mpLocation.street = location.getStreet();
        mpLocation.wifiLocation = location.getWifiLocation();
        mpLocation.wifiLocationkey = location.getWifiLocationkey();
        mpLocation.isCache = location.isCache();
        mpLocation.isGetAMapAPP = location.getIsGetAMapAPP();
        mpLocation.isReGeocoded = location.isReGeocoded();
        mpLocation.bearing = location.getBearing();
        mpLocation.altitude = location.getAltitude();

        // The reverse-geocode result is assigned as the source returns it, with no null check.
        mpLocation.reGeocodeResult = location.getReGeocodeResult();
        return mpLocation;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so any mismatch misaligns every later read.
     */
    protected MPLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        encryptLocation = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        cityCode = in.readString();
        adCode = in.readString();
        // Booleans travel as one byte each: any non-zero byte reads as true.
        isGetAMapAPP = in.readByte() != 0;
        fineLocation = in.readString();
        fineLocationkey = in.readString();
        corseLocation = in.readString();
        corseLocationkey = in.readString();
        wifiLocation = in.readString();
        wifiLocationkey = in.readString();
        cellInfo = in.readString();
        cellInfokey = in.readString();
        accuracy = in.readFloat();
        street = in.readString();
        address = in.readString();
        // A zero presence byte means the timestamp was null and no long follows; a non-zero byte
        // means the long comes next.
        locationtime = in.readByte() == 0 ? null : in.readLong();
        aoiname = in.readString();
        cityAdcode = in.readString();
        districtAdcode = in.readString();
        isCache = in.readByte() != 0;
        isReGeocoded = in.readByte() != 0;
        // reGeocodeLevel is a plain int, so its -1 default survives a round trip unchanged.
        reGeocodeLevel = in.readInt();
        // The ReGeocodeResult class loader lets the parcel locate that type's CREATOR; a null
        // written on the other side reads back as null.
        reGeocodeResult = in.readParcelable(ReGeocodeResult.class.getClassLoader());
        isWifiCompensation = in.readByte() != 0;
        localTime = in.readLong();
        bearing = in.readFloat();
        altitude = in.readDouble();
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiname() {
        return aoiname;
    }

    public String getCellInfo() {
        return cellInfo;
    }

    public String getCellInfokey() {
        return cellInfokey;
    }

    public String getCity() {
        return city;
    }

    public String getCityAdcode() {
        return cityAdcode;
    }

    public String getCorseLocation() {
        return corseLocation;
    }

    public String getCorseLocationkey() {
        return corseLocationkey;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictAdcode() {
        return districtAdcode;
    }

    public String getEncryptLocation() {
        return encryptLocation;
    }

    public String getFineLocation() {
        return fineLocation;
    }

    public String getFineLocationkey() {
        return fineLocationkey;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns null when no timestamp was set.
     */
    public Long getLocationtime() {
        return locationtime;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public String getWifiLocation() {
        return wifiLocation;
    }

    public String getWifiLocationkey() {
        return wifiLocationkey;
    }

    public boolean isGetAMapAPP() {
        return isGetAMapAPP;
    }

    /**
     * Builds a one-line debug string; string fields are wrapped in single quotes, and bearing and
     * altitude are left out.
     */
    @Override
    public String toString() {
        // The buffer is local to this call, so it only serves as a string builder.
        final StringBuffer sb = new StringBuffer("MPLocation{");
        sb.append("latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", encryptLocation='").append(encryptLocation).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append(", province='").append(province).append('\'');
        sb.append(", city='").append(city).append('\'');
        sb.append(", district='").append(district).append('\'');
        sb.append(", cityCode='").append(cityCode).append('\'');
        sb.append(", adCode='").append(adCode).append('\'');
        sb.append(", isGetAMapAPP=").append(isGetAMapAPP);
        sb.append(", fineLocation='").append(fineLocation).append('\'');
        sb.append(", fineLocationkey='").append(fineLocationkey).append('\'');
        sb.append(", corseLocation='").append(corseLocation).append('\'');
        sb.append(", corseLocationkey='").append(corseLocationkey).append('\'');
        sb.append(", wifiLocation='").append(wifiLocation).append('\'');
        sb.append(", wifiLocationkey='").append(wifiLocationkey).append('\'');
        sb.append(", cellInfo='").append(cellInfo).append('\'');
        sb.append(", cellInfokey='").append(cellInfokey).append('\'');
        sb.append(", accuracy=").append(accuracy);
        sb.append(", street='").append(street).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", locationtime=").append(locationtime);
        sb.append(", aoiname='").append(aoiname).append('\'');
        sb.append(", cityAdcode='").append(cityAdcode).append('\'');
        sb.append(", districtAdcode='").append(districtAdcode).append('\'');
        sb.append(", isCache=").append(isCache);
        sb.append(", isReGeocoded=").append(isReGeocoded);
        sb.append(", reGeocodeLevel=").append(reGeocodeLevel);
        sb.append(", reGeocodeResult=").append(reGeocodeResult);
        sb.append(", isWifiCompensation=").append(isWifiCompensation);
        sb.append(", localTime=").append(localTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 0 signals that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; keep both in step when changing fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(encryptLocation);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(cityCode);
        dest.writeString(adCode);
        // true is written as 1 and false as 0, matching the != 0 test on read.
        dest.writeByte((byte) (isGetAMapAPP ? 1 : 0));
        dest.writeString(fineLocation);
        dest.writeString(fineLocationkey);
        dest.writeString(corseLocation);
        dest.writeString(corseLocationkey);
        dest.writeString(wifiLocation);
        dest.writeString(wifiLocationkey);
        dest.writeString(cellInfo);
        dest.writeString(cellInfokey);
        dest.writeFloat(accuracy);
        dest.writeString(street);
        dest.writeString(address);
        // Presence flag for the nullable timestamp: a single 0 for null, or 1 followed by the long
        // value.
        if (locationtime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(locationtime);
        }
        dest.writeString(aoiname);
        dest.writeString(cityAdcode);
        dest.writeString(districtAdcode);
        dest.writeByte((byte) (isCache ? 1 : 0));
        dest.writeByte((byte) (isReGeocoded ? 1 : 0));
        dest.writeInt(reGeocodeLevel);
        // flags are passed on so the nested Parcelable is written under the same write flags as
        // its container.
        dest.writeParcelable(reGeocodeResult, flags);
        dest.writeByte((byte) (isWifiCompensation ? 1 : 0));
        dest.writeLong(localTime);
        dest.writeFloat(bearing);
        dest.writeDouble(altitude);
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances and typed arrays
     * when reading a parcel.
     */
    public static final Creator<MPLocation> CREATOR = new Creator<MPLocation>() {
        @Override
        public MPLocation createFromParcel(Parcel in) {
            return new MPLocation(in);
        }

        @Override
        public MPLocation[] newArray(int size) {
            // Returns an array of nulls of the given size, to be filled by the caller.
            return new MPLocation[size];
        }
    };
}
