// Stand-in for the mPaaS map reverse-geocode result (com.alipay.mobile.map.model.geocode, not served):
// the address parts of one point (with its street number, POIs, roads and crossroads); it travels
// inside MPLocation's parcel.
package com.alipay.mobile.map.model.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.map.model.LatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReGeocodeResult implements Parcelable, Serializable {
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String cityAdcode;
    private String district;
    private String districtAdcode;
    private String adcode;
    private String formatAddress;
    private String countryCode;
    private boolean chineseMainLand;
    private boolean fromCache;
    private String provinceAdCode;
    private String township;
    private String citySimpleName;
    private boolean china;
    private StreetNumber streetNumber;
    private List<PoiItem> pois;
    private List<RegeocodeRoad> roads;
    private List<Crossroad> crossroads;
    private LatLonPoint latlonPoint;

    public ReGeocodeResult() {
    }

    protected ReGeocodeResult(Parcel in) {
        country = in.readString();
        province = in.readString();
        city = in.readString();
        cityCode = in.readString();
        cityAdcode = in.readString();
        district = in.readString();
        districtAdcode = in.readString();
        adcode = in.readString();
        formatAddress = in.readString();
        fromCache = in.readByte() != 0;
        countryCode = in.readString();
        chineseMainLand = in.readByte() != 0;
        provinceAdCode = in.readString();
        township = in.readString();
        citySimpleName = in.readString();
        china = in.readByte() != 0;
        streetNumber = (StreetNumber) in.readSerializable();
        pois = readList(in);
        roads = readList(in);
        crossroads = readList(in);
        latlonPoint = (LatLonPoint) in.readSerializable();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> readList(Parcel in) {
        return (List<T>) in.readSerializable();
    }

    private static Serializable asSerializable(List<?> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(cityAdcode);
        dest.writeString(district);
        dest.writeString(districtAdcode);
        dest.writeString(adcode);
        dest.writeString(formatAddress);
        dest.writeByte((byte) (fromCache ? 1 : 0));
        dest.writeString(countryCode);
        dest.writeByte((byte) (chineseMainLand ? 1 : 0));
        dest.writeString(provinceAdCode);
        dest.writeString(township);
        dest.writeString(citySimpleName);
        dest.writeByte((byte) (china ? 1 : 0));
        dest.writeSerializable(streetNumber);
        dest.writeSerializable(asSerializable(pois));
        dest.writeSerializable(asSerializable(roads));
        dest.writeSerializable(asSerializable(crossroads));
        dest.writeSerializable(latlonPoint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReGeocodeResult> CREATOR = new Creator<ReGeocodeResult>() {
        @Override
        public ReGeocodeResult createFromParcel(Parcel in) {
            return new ReGeocodeResult(in);
        }

        @Override
        public ReGeocodeResult[] newArray(int size) {
            return new ReGeocodeResult[size];
        }
    };

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getProvince() { return province; }

    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getCityCode() { return cityCode; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getCityAdcode() { return cityAdcode; }

    public void setCityAdcode(String cityAdcode) { this.cityAdcode = cityAdcode; }

    public String getDistrict() { return district; }

    public void setDistrict(String district) { this.district = district; }

    public String getDistrictAdcode() { return districtAdcode; }

    public void setDistrictAdcode(String districtAdcode) { this.districtAdcode = districtAdcode; }

    public String getAdcode() { return adcode; }

    public void setAdcode(String adcode) { this.adcode = adcode; }

    public String getFormatAddress() { return formatAddress; }

    public void setFormatAddress(String formatAddress) { this.formatAddress = formatAddress; }

    public boolean isFromCache() { return fromCache; }

    public void setFromCache(boolean fromCache) { this.fromCache = fromCache; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public boolean isChineseMainLand() { return chineseMainLand; }

    public void setChineseMainLand(boolean chineseMainLand) { this.chineseMainLand = chineseMainLand; }

    public String getProvinceAdCode() { return provinceAdCode; }

    public void setProvinceAdCode(String provinceAdCode) { this.provinceAdCode = provinceAdCode; }

    public String getTownship() { return township; }

    public void setTownship(String township) { this.township = township; }

    public String getCitySimpleName() { return citySimpleName; }

    public void setCitySimpleName(String citySimpleName) { this.citySimpleName = citySimpleName; }

    public boolean isChina() { return china; }

    public void setChina(boolean china) { this.china = china; }

    public StreetNumber getStreetNumber() { return streetNumber; }

    public void setStreetNumber(StreetNumber streetNumber) { this.streetNumber = streetNumber; }

    public List<PoiItem> getPois() { return pois; }

    public void setPois(List<PoiItem> pois) { this.pois = pois; }

    public List<RegeocodeRoad> getRoads() { return roads; }

    public void setRoads(List<RegeocodeRoad> roads) { this.roads = roads; }

    public List<Crossroad> getCrossroads() { return crossroads; }

    public void setCrossroads(List<Crossroad> crossroads) { this.crossroads = crossroads; }

    public LatLonPoint getLatlonPoint() { return latlonPoint; }

    public void setLatlonPoint(LatLonPoint latlonPoint) { this.latlonPoint = latlonPoint; }
}
