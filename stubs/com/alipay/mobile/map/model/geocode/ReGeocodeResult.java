// Stand-in for the mPaaS map reverse-geocode result (com.alipay.mobile.map.model.geocode, not served):
// the address parts of one point; it travels inside MPLocation's parcel.
package com.alipay.mobile.map.model.geocode;

import android.os.Parcel;
import android.os.Parcelable;

public class ReGeocodeResult implements Parcelable {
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
}
