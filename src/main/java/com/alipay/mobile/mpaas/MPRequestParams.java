/*
 * Holds the options for one location request: business type, cache and time-out durations, minimum
 * distance, accuracy, speed, address and reverse-geocode settings, Wi-Fi scanning, a callback
 * interval and an optional LBSLocation. Instances are made only through the nested Builder,
 * reached via newMPRequestParams, whose build() copies every builder field into a new object.
 * After that, the public setters can still change any value, and nothing in the class validates
 * what is stored.
 */
package com.alipay.mobile.mpaas;

import com.alipay.mobile.common.lbs.LBSLocation;

import java.util.concurrent.TimeUnit;

public class MPRequestParams {
    private String bizType;
    /**
     * The initializers here (30000 ms cache, 31000 ms time-out, needAddress true) are overwritten
     * by the constructor. An object from build() therefore carries the builder's values, which are
     * 0, false or null for anything not set on the builder.
     */
    private long cacheTime = TimeUnit.SECONDS.toMillis(30);
    private LBSLocation LBSLocation;
    private long overTime = TimeUnit.SECONDS.toMillis(31);
    private float minDistance;
    private boolean needAddress = true;
    private boolean isH5 = false;  //是否为h5
    private boolean wifiScan = false;
    private boolean locationFromAmapApp = false;

    private int mReGeoCodeLevel;    //逆地理编码请求等级

    private int mRequestRule = 0;  //定位规则

    private int callbackInterval = 0;// 定位回调间隔
    private boolean highAccuracy; //是否高精度定位
    private boolean needSpeed; //是否需要定位速度

    /**
     * Copies each builder field once, so later changes to the builder do not reach this object;
     * the LBSLocation reference is shared, not copied.
     */
    private MPRequestParams(Builder builder) {
        highAccuracy = builder.highAccuracy;
        cacheTime = builder.cacheTime;
        overTime = builder.overTime;
        needAddress = builder.needAddress;
        bizType = builder.bizType;
        needSpeed = builder.needSpeed;
        isH5 = builder.isH5;
        wifiScan = builder.wifiScan;
        locationFromAmapApp = builder.locationFromAmapApp;
        minDistance = builder.minDistance;
        mRequestRule = builder.mRequestRule;
        mReGeoCodeLevel = builder.reGeoLevel;
        LBSLocation = builder.LBSLocation;
        callbackInterval = builder.callbackInterval;
    }

    /**
     * The only way to get a Builder, since its constructor is private; each call returns a fresh
     * builder with every field at its Java default.
     */
    public static Builder newMPRequestParams() {
        return new Builder();
    }

    public String getBizType() {
        return bizType;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public LBSLocation getLBSLocation() {
        return LBSLocation;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public long getOverTime() {
        return overTime;
    }

    public boolean isH5() {
        return isH5;
    }

    public boolean isHighAccuracy() {
        return highAccuracy;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isNeedSpeed() {
        return needSpeed;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public boolean isLocationFromAmapApp() {
        return locationFromAmapApp;
    }

    public int getRequestRule(){
        return mRequestRule;
    }

    /**
     * Returns the same field as getReGeoCodeLevel; the two names are interchangeable.
     */
    public int getReGeoLevel(){
        return mReGeoCodeLevel;
    }

    public int getReGeoCodeLevel() {
        return mReGeoCodeLevel;
    }

    /**
     * Writes the same field as setReGeoCodeLevel, so whichever of the two runs last wins.
     */
    public void setReGeoLevel(int level){
        this.mReGeoCodeLevel = level;
    }

    public void setReGeoCodeLevel(int reGeoCodeLevel){
        this.mReGeoCodeLevel = reGeoCodeLevel;
    }

    public void setRequestRule(int requestRule){
        this.mRequestRule = requestRule;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setHighAccuracy(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public void setLocationFromAmapApp(boolean locationFromAmapApp) {
        this.locationFromAmapApp = locationFromAmapApp;
    }

    public void setNeedSpeed(boolean needSpeed) {
        this.needSpeed = needSpeed;
    }

    public void setLBSLocation(LBSLocation LBSLocation) {
        this.LBSLocation = LBSLocation;

    }

    /**
     * The value widens to long and lands in the same field as the long overload. A plain literal
     * like 5000 picks this overload, with the same result as setCacheTime(5000L).
     */
    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCallbackInterval(int interval){
        this.callbackInterval = interval;
    }

    public int getCallbackInterval(){
        return this.callbackInterval;
    }

    /**
     * Like the int setCacheTime, this widens to long and writes the same overTime field as the
     * long overload.
     */
    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public void setH5(boolean h5) {
        isH5 = h5;
    }

    /**
     * Mutable holder of request options. Each method stores one value and returns this so calls
     * can be chained; reGeoLevel here feeds mReGeoCodeLevel in the built object.
     */
    public static final class Builder {
        private String bizType;
        private long cacheTime;
        private LBSLocation LBSLocation;
        private long overTime;
        private int callbackInterval;
        private boolean highAccuracy;
        private float minDistance;
        private boolean needAddress;
        private boolean needSpeed;
        private boolean isH5;
        private boolean wifiScan;
        private boolean locationFromAmapApp;
        private int reGeoLevel;
        private int mRequestRule;

        private Builder() {
        }

        public final Builder LBSLocation(LBSLocation val) {
            this.LBSLocation = val;
            return this;
        }

        public final Builder bizType(String val) {
            this.bizType = val;
            return this;
        }

        /**
         * Can be called more than once: each call creates a new MPRequestParams from the builder's
         * current values, so one builder can be adjusted and built again.
         */
        public final MPRequestParams build() {
            return new MPRequestParams(this);
        }

        /**
         * Stored as given with no unit conversion; the outer class's own defaults are expressed in
         * milliseconds.
         */
        public final Builder cacheTime(long val) {
            this.cacheTime = val;
            return this;
        }

        public final Builder callbackInterval(int val) {
            this.callbackInterval = val;
            return this;
        }


        public final Builder highAccuracy(boolean val) {
            this.highAccuracy = val;
            return this;
        }

        public final Builder isH5(boolean val) {
            this.isH5 = val;
            return this;
        }

        public final Builder locationFromAmapApp(boolean val) {
            this.locationFromAmapApp = val;
            return this;
        }

        public final Builder mRequestRule(int val) {
            this.mRequestRule = val;
            return this;
        }

        public final Builder minDistance(float val) {
            this.minDistance = val;
            return this;
        }

        public final Builder needAddress(boolean val) {
            this.needAddress = val;
            return this;
        }

        public final Builder needSpeed(boolean val) {
            this.needSpeed = val;
            return this;
        }

        public final Builder overTime(long val) {
            this.overTime = val;
            return this;
        }

        public final Builder reGeoLevel(int val) {
            this.reGeoLevel = val;
            return this;
        }
        public final Builder wifiScan(boolean val) {
            this.wifiScan = val;
            return this;
        }
    }
}
