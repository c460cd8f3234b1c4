/*
 * Runs one Device_Sensors AMap fix, either for a listener or as the follow-up LBSOnceLocation
 * starts with statistics on and no listener. onStart sets up the client, asks
 * LBSLogUtil.notePowerConsume for approval and starts locating. onLocationChanged dispatches to
 * null, error or success handling and then destroys the client in every case, so one callback ends
 * the instance. A valid fix is compared with the source coordinates and logged when statistics are
 * on, rounded to six decimals and cached on a pool thread, then passed to the listener if there is
 * one. Without a listener, failures produce no callback.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;

import java.util.Locale;

import lombok.SneakyThrows;

public class LBSOnceLocationWithGps implements AMapLocationListener {

    private static final String TAG = "LBSOnceLocationWithGps";

    private Context mContext;

    private LBSOnceLocationWithGpsParam mLocationParam;

    private LBSLocationInnerListener mLocationListener;

    private AMapLocationClient mLocationClient;

    /**
     * When true, the success path fills the param's new-fix fields and prints the comparison log.
     */
    private boolean shouldStatisticData;

    private AMapLocation mAMapLocation;

    private long mStartTime;

    public LBSOnceLocationWithGps(LBSOnceLocationWithGpsParam param, boolean shouldStatisticData) {
        // No listener: results are only logged, when statistics are on, and cached.
        this(param, null, shouldStatisticData);
    }

    public LBSOnceLocationWithGps(LBSOnceLocationWithGpsParam param, LBSLocationInnerListener locationListener, boolean shouldStatisticData) {
        this.mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        this.mLocationParam = param;
        this.mLocationListener = locationListener;
        this.shouldStatisticData = shouldStatisticData;
    }

    private String costTimeStr() {
        return String.valueOf(System.currentTimeMillis() - this.mStartTime);
    }

    /**
     * Fixed options that ignore the param: sensor-only mode, no sensor data, no latest-fix wait
     * and no cache lifetime setting.
     */
    private AMapLocationClientOption getAMapLocationClientOption() {
        AMapLocationClientOption tAMapLocationClientOption = new AMapLocationClientOption();
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        tAMapLocationClientOption.setOnceLocation(true);
        tAMapLocationClientOption.setMockEnable(false);
        tAMapLocationClientOption.setWifiScan(false);
        tAMapLocationClientOption.setNeedAddress(false);
        tAMapLocationClientOption.setSensorEnable(false);
        tAMapLocationClientOption.setOnceLocationLatest(false);
        tAMapLocationClientOption.setLocationMode(AMapLocationMode.Device_Sensors);
        return tAMapLocationClientOption;
    }

    private LBSLocationResult initLocationResult(LBSLocation location, int errorCode) {
        LBSLocationResult result = new LBSLocationResult();
        result.amapLocation = mAMapLocation;
        result.location = location;
        result.errorCode = errorCode;
        // Always 1, which LBSOnceLocation maps to Device_Sensors, the mode this class uses.
        result.locationMode = 1;//gps定位
        return result;
    }

    /**
     * 判断经纬度是否为0，如果为0，则为定位失败
     */
    private boolean isLatAndLonEqualsZero(LBSLocation location) {
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, location = null");
            return false;
        }

        LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, " + "lat=" + location.getLatitude() + ", Longitude=" + location.getLongitude() + ",Accuracy=" + location.getAccuracy() + ",Speed=" + location.getSpeed() + "costtime=" + costTimeStr() + "ms");
        // An exact 0,0 counts as a failure. It is reported with code -1 only when a listener
        // exists, yet it still returns true so that caching is skipped.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            if (mLocationListener != null) {
                LBSLocationResult locationResult = initLocationResult(null, -1);
                mLocationListener.onLocationFailed(locationResult);
            }
            return true;
        }

        return false;
    }

    private void onAMapLocationError() {
        if (mLocationListener != null) {
            LBSLocationResult result = initLocationResult(null, mAMapLocation.getErrorCode());
            mLocationListener.onLocationFailed(result);
        }
    }

    private void onAMapLocationIsNull() {
        if (mLocationListener != null) {
            LBSLocationResult result = initLocationResult(null, -1);
            mLocationListener.onLocationFailed(result);
        }
    }

    private void onAMapLocationSuccess() {
        final LBSLocation location = LBSUtil.convertLocation(mContext, mAMapLocation, 0);
        if (isLatAndLonEqualsZero(location)) {
            return;
        }

        onAMapLocationSuccessWithCorrectValue(location);
    }

    private void onAMapLocationSuccessWithCorrectValue(final LBSLocation location) {
        if (shouldStatisticData) {
            mLocationParam.mNewLongitude = location.getLongitude();
            mLocationParam.mNewLatitude = location.getLatitude();
            mLocationParam.mNewLocateTime = System.currentTimeMillis();
            mLocationParam.mNewLocateConsumeTime = (System.currentTimeMillis() - mStartTime);
            mLocationParam.mNewLocateType = LBSLogUtil.getLocationType(mAMapLocation);
            // isDiff is true when LBSUtil.isTheSameLocationByAccuracy reports a mismatch.
            // Arguments go source latitude, new latitude, source longitude, new longitude.
            mLocationParam.isDiff = !LBSUtil.isTheSameLocationByAccuracy(mLocationParam.mSourceLatitude,
                    mLocationParam.mNewLatitude, mLocationParam.mSourceLongitude, mLocationParam.mNewLongitude);
            LBSLogManager.printLog(mLocationParam.initLocationLog());
        }

        //add to location cache
        saveGpsLocationData(location);

        if (mLocationListener != null) {
            LBSLocationResult locationResult = initLocationResult(location, 0);
            mLocationListener.onLocationUpdate(locationResult);
        }

    }

    /**
     * The rounding and cache write run on LBSUtil's thread pool, not on the callback thread, and
     * change the same LBSLocation object in place.
     */
    private void saveGpsLocationData(final LBSLocation location) {
        LBSUtil.startThreadInThreadPool(new Runnable() {
            @Override
            public void run() {
                //round to six decimal places
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                try {
                    // Locale.US keeps "." as the decimal separator so that parseDouble can read
                    // the text back. For example, 39.9087654321 becomes "39.908765" and then
                    // 39.908765. If this throws, the unrounded values are cached.
                    lat = Double.parseDouble(String.format(Locale.US, "%.6f", lat));
                    lng = Double.parseDouble(String.format(Locale.US, "%.6f", lng));
                    location.setLatitude(lat);
                    location.setLongitude(lng);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info(TAG, "saveGpsLocationData, error=" + e);
                }
                CacheManager.getInstance().addLBSLocationToCache(location);
            }
        });
    }

    /**
     * The order is stop, then unregister, then destroy. If any call throws, the error is logged
     * and the client reference stays.
     */
    public void onDestroy() {
        if (mLocationClient != null) {
            try {
                mLocationClient.stopLocation();
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.onDestroy();
                mLocationClient = null;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "onDestroy, error:" + e);
            }
        }

        mAMapLocation = null;
    }

    public void onLocationChanged(AMapLocation amapLocation) {
        LoggerFactory.getTraceLogger().info(TAG, "gps,aMapLocation=" + amapLocation + ",costTime=" + costTimeStr());
        mAMapLocation = amapLocation;
        if (null == amapLocation) {
            onAMapLocationIsNull();
        } else if (amapLocation.getErrorCode() == 0) {
            onAMapLocationSuccess();
        } else {
            onAMapLocationError();
        }
        // Runs after every outcome, so the first callback is the only one handled.
        onDestroy();
    }

    /**
     * Lombok's SneakyThrows lets a checked exception from the body propagate without a throws
     * clause.
     */
    @SneakyThrows
    public void onStart() {
        LoggerFactory.getTraceLogger().info(TAG, "gps startLocation, begin");
        mStartTime = System.currentTimeMillis();
        AMapLocationClientOption tAMapLocationClientOption = getAMapLocationClientOption();
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(tAMapLocationClientOption);
        mLocationClient.setLocationListener(this);
        // The first argument is bizType, where LBSOnceLocation passes its listener's class name.
        // The high-power flag is fixed at true and the speed flag at false.
        if (!LBSLogUtil.notePowerConsume(mLocationParam.mBizType,
                true,
                true,
                mLocationParam.mOverTime,
                mLocationParam.mCacheTime,
                mLocationParam.mBizType,
                true,
                false,
                mLocationParam.isH5,
                tAMapLocationClientOption)) {
            // The client has been created but not started. onDestroy, which only onLocationChanged
            // calls in this class, is what releases it.
            throw new LBSLocationManager.LBSRefusedByPowerException();
        }
        mLocationClient.startLocation();
    }
}
