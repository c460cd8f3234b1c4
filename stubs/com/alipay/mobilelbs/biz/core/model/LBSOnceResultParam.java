// Stand-in for the LBS bundle's once-location record (not served): what a location/reverse-geocode
// request asked, how it was answered and how long it took; initLocationLog writes it as one log line.
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.amap.api.location.AMapLocation;

public class LBSOnceResultParam {
    public String mBizType;
    /** Page that asked, when a mini-program page did. */
    public String mPageUrl;
    /** 1 = getLocation, 2 = getCurrentLocation, 0 = other. */
    public int mRequestSource;
    public String isH5;
    public int mRequestRule;
    public boolean mRequestInMainThread;
    public long mCacheTimeValue;
    public long mTimeoutValue;
    public boolean mTimeOut;
    public long mLocatingInterval;
    public long mTotalInterval;
    public LBSLocation mLBSLocation;
    public AMapLocation mAMapLocation;
    public String mLocationMode;
    public String mServiceType;
    public String mSdkFlag;
    public String isLocationSuccess;
    public String mErrorCode;
    public String isCompensation;
    public String mWifiErrorCode;
    public String gpsCompensationErrorCode;
    public String residentCompensationErrorCode;
    /** The location mode the engine ran (0 high accuracy, 1 device sensors, 2 battery saving; -1 none). */
    public int mRequestMode;
    public String isGpsCompensation;
    public String isResidentCompensation;
    public String isRectify;
    public String mReGeoCodeMode;
    public int mReGeoCodeLevel;
    public String mReGeoCodeSuccess;
    public String mReGeoCodeAdcode;

    public String initLocationLog() {
        StringBuilder log = new StringBuilder("lbs_once");
        log.append(",bizType=").append(mBizType)
                .append(",isH5=").append(isH5)
                .append(",pageUrl=").append(mPageUrl)
                .append(",requestSource=").append(mRequestSource)
                .append(",requestRule=").append(mRequestRule)
                .append(",mainThread=").append(mRequestInMainThread)
                .append(",cacheTime=").append(mCacheTimeValue)
                .append(",timeout=").append(mTimeoutValue)
                .append(",timedOut=").append(mTimeOut)
                .append(",locatingInterval=").append(mLocatingInterval)
                .append(",totalInterval=").append(mTotalInterval)
                .append(",locationMode=").append(mLocationMode)
                .append(",serviceType=").append(mServiceType)
                .append(",sdk=").append(mSdkFlag)
                .append(",locationSuccess=").append(isLocationSuccess)
                .append(",errorCode=").append(mErrorCode)
                .append(",compensation=").append(isCompensation)
                .append(",wifiError=").append(mWifiErrorCode)
                .append(",gpsCompensationError=").append(gpsCompensationErrorCode)
                .append(",residentCompensationError=").append(residentCompensationErrorCode)
                .append(",requestMode=").append(mRequestMode)
                .append(",gpsCompensation=").append(isGpsCompensation)
                .append(",residentCompensation=").append(isResidentCompensation)
                .append(",rectify=").append(isRectify)
                .append(",reGeoMode=").append(mReGeoCodeMode)
                .append(",reGeoLevel=").append(mReGeoCodeLevel)
                .append(",reGeoSuccess=").append(mReGeoCodeSuccess)
                .append(",adcode=").append(mReGeoCodeAdcode);
        if (mLBSLocation != null) {
            log.append(",location=").append(mLBSLocation.getLatitude()).append(',')
                    .append(mLBSLocation.getLongitude()).append(",accuracy=").append(mLBSLocation.getAccuracy());
        }
        if (mAMapLocation != null) {
            log.append(",amapError=").append(mAMapLocation.getErrorCode());
        }
        return log.toString();
    }
}
