// Stand-in for the mPaaS LBS location (com.alipay.mobile.common.lbs, not served): one fix with its
// coordinates, accuracy and motion, the address parts a reverse geocode filled in, and where the fix
// came from (cache, AMap app, the keyed location strings the SDK uploads).
package com.alipay.mobile.common.lbs;

import android.location.Location;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class LBSLocation {
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    private long time;
    private String provider;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String cityAdcode;
    private String district;
    private String districtAdcode;
    private String adCode;
    private String street;
    private String address;
    private String aoiname;
    private String encryptLocation;
    private String fineLocation;
    private String fineLocationkey;
    private String corseLocation;
    private String corseLocationkey;
    private String wifiLocation;
    private String wifiLocationkey;
    private String cellInfo;
    private String cellInfokey;
    private Long locationtime;
    private long localTime;
    private ReGeocodeResult reGeocodeResult;
    private boolean isGetAMapAPP;
    private boolean cache;
    private boolean reGeocoded;
    private boolean wifiCompensation;
    private int reGeocodeLevel;

    public LBSLocation() {
    }

    /** Takes the platform (or AMap) fix's coordinates, accuracy, motion, time and provider. */
    public LBSLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        altitude = location.getAltitude();
        bearing = location.getBearing();
        speed = location.getSpeed();
        time = location.getTime();
        provider = location.getProvider();
        locationtime = location.getTime();
        localTime = System.currentTimeMillis();
    }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public float getAccuracy() { return accuracy; }

    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }

    public double getAltitude() { return altitude; }

    public void setAltitude(double altitude) { this.altitude = altitude; }

    public float getBearing() { return bearing; }

    public void setBearing(float bearing) { this.bearing = bearing; }

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public String getProvider() { return provider; }

    public void setProvider(String provider) { this.provider = provider; }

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

    public String getAdCode() { return adCode; }

    public void setAdCode(String adCode) { this.adCode = adCode; }

    public String getStreet() { return street; }

    public void setStreet(String street) { this.street = street; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getAoiname() { return aoiname; }

    public void setAoiname(String aoiname) { this.aoiname = aoiname; }

    public String getEncryptLocation() { return encryptLocation; }

    public void setEncryptLocation(String encryptLocation) { this.encryptLocation = encryptLocation; }

    public String getFineLocation() { return fineLocation; }

    public void setFineLocation(String fineLocation) { this.fineLocation = fineLocation; }

    public String getFineLocationkey() { return fineLocationkey; }

    public void setFineLocationkey(String fineLocationkey) { this.fineLocationkey = fineLocationkey; }

    public String getCorseLocation() { return corseLocation; }

    public void setCorseLocation(String corseLocation) { this.corseLocation = corseLocation; }

    public String getCorseLocationkey() { return corseLocationkey; }

    public void setCorseLocationkey(String corseLocationkey) { this.corseLocationkey = corseLocationkey; }

    public String getWifiLocation() { return wifiLocation; }

    public void setWifiLocation(String wifiLocation) { this.wifiLocation = wifiLocation; }

    public String getWifiLocationkey() { return wifiLocationkey; }

    public void setWifiLocationkey(String wifiLocationkey) { this.wifiLocationkey = wifiLocationkey; }

    public String getCellInfo() { return cellInfo; }

    public void setCellInfo(String cellInfo) { this.cellInfo = cellInfo; }

    public String getCellInfokey() { return cellInfokey; }

    public void setCellInfokey(String cellInfokey) { this.cellInfokey = cellInfokey; }

    public Long getLocationtime() { return locationtime; }

    public void setLocationtime(Long locationtime) { this.locationtime = locationtime; }

    public long getLocalTime() { return localTime; }

    public void setLocalTime(long localTime) { this.localTime = localTime; }

    public ReGeocodeResult getReGeocodeResult() { return reGeocodeResult; }

    public void setReGeocodeResult(ReGeocodeResult reGeocodeResult) { this.reGeocodeResult = reGeocodeResult; }

    public boolean getIsGetAMapAPP() { return isGetAMapAPP; }

    public void setIsGetAMapAPP(boolean isGetAMapAPP) { this.isGetAMapAPP = isGetAMapAPP; }

    public boolean isCache() { return cache; }

    public void setCache(boolean cache) { this.cache = cache; }

    public boolean isReGeocoded() { return reGeocoded; }

    public void setReGeocoded(boolean reGeocoded) { this.reGeocoded = reGeocoded; }

    public boolean isWifiCompensation() { return wifiCompensation; }

    public void setWifiCompensation(boolean wifiCompensation) { this.wifiCompensation = wifiCompensation; }


    public int getReGeocodeLevel() { return reGeocodeLevel; }

    public void setReGeocodeLevel(int reGeocodeLevel) { this.reGeocodeLevel = reGeocodeLevel; }
}
