/*
 * Runs one AMap SDK location fix for a caller and reports the result through
 * LBSLocationManager.notifyOnceListener. onStart builds client options from LBSOnceLocationParam,
 * asks for power-consumption approval and starts the client. The SDK then calls onLocationChanged,
 * which dispatches to a null, error or success branch; mAMapLocation holds that SDK result for
 * every branch to read. On an SDK error, and only if the param asks for it, the code falls back
 * once to wifi, cell and coarse data fetched through AlipayAuthenticator. A valid fix is also
 * posted to the log handler, which caches it and, for configured business types, starts a GPS-only
 * follow-up fix; mHasRemoved makes later callbacks no-ops once the listener has been notified.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.amapservice.AlipayAuthenticator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.core.wrapper.LocationProxyWrapper;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class LBSOnceLocation implements AMapLocationListener {

    private static final String TAG = "LBSOnceLocation";

    private Context mContext;

    private LBSOnceLocationParam mLocationParam;

    private LBSLocationInnerListener mLocationListener;

    /**
     * Set by onStart; costTimeStr and the follow-up GPS param both measure elapsed time from it.
     */
    public long mStartTime;

    /**
     * True from onStart until onDestroy, which setHasRemoved also triggers.
     */
    private boolean isLocationStart;

    /**
     * Latest SDK callback value, possibly an error result. initLocationResult attaches it to every
     * result, including the authenticator fallback's success, and onDestroy clears it.
     */
    private AMapLocation mAMapLocation;

    private AMapLocationClient mLocationClient;

    private AMapLocationMode mLocationMode;

    /**
     * Static, so it is shared by every instance. It becomes true only when authenticator init
     * returns 0, and each constructor resets it to false.
     */
    private static boolean mAlipayAuthenticatorinit;

    /**
     * Once true, onLocationChanged ignores further SDK callbacks for this instance.
     */
    private AtomicBoolean mHasRemoved;

    public LBSOnceLocation(LBSLocationInnerListener locationListener, LBSOnceLocationParam param) {
        this.mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        this.mLocationParam = param;
        this.mLocationListener = locationListener;
        // getAMapLocationMode reads mLocationParam, so it has to run after the param is assigned
        // above.
        this.mLocationMode = getAMapLocationMode();
        mAlipayAuthenticatorinit = false;
        mHasRemoved = new AtomicBoolean(false);
    }

    private String costTimeStr() {
        return String.valueOf(System.currentTimeMillis() - this.mStartTime);
    }

    private AMapLocationClientOption getAMapLocationClientOption() {
        AMapLocationClientOption tAMapLocationClientOption = new AMapLocationClientOption();
        // Called on the class rather than on this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        tAMapLocationClientOption.setOnceLocation(true);
        tAMapLocationClientOption.setMockEnable(false);
        tAMapLocationClientOption.setWifiScan(false);
        tAMapLocationClientOption.setNeedAddress(false);
        tAMapLocationClientOption.setSensorEnable(mLocationParam.isNeedSpeed);
        tAMapLocationClientOption.setOnceLocationLatest(mLocationParam.isWifiscan);
        // Cache lifetime is the larger of cacheTime and the configured or default window; see
        // getDefaultAmapCacheAvailableSeconds.
        tAMapLocationClientOption.setLastLocationLifeCycle(getDefaultAmapCacheAvailableSeconds(mLocationParam.cacheTime));
        tAMapLocationClientOption.setLocationMode(mLocationMode);
        return tAMapLocationClientOption;
    }

    private AMapLocationMode getAMapLocationMode() {
        AMapLocationMode tAMapLocationMode;
        // Mode 0 maps to Hight_Accuracy and 1 to Device_Sensors. Mode 2 and any other value, for
        // example 5, map to Battery_Saving.
        switch (mLocationParam.locationMode) {
            case 0:
                tAMapLocationMode = AMapLocationMode.Hight_Accuracy;
                break;
            case 1:
                tAMapLocationMode = AMapLocationMode.Device_Sensors;
                break;
            case 2:
                tAMapLocationMode = AMapLocationMode.Battery_Saving;
                break;
            default:
                tAMapLocationMode = AMapLocationMode.Battery_Saving;
                break;
        }
        return tAMapLocationMode;
    }

    //amap cross app available seconds
    private long getDefaultAmapCacheAvailableSeconds(long cacheTime) {
        // Config overrides the 30000 ms default, and cacheTime can only raise the result. With
        // config "60000", a cacheTime of 90000 gives 90000 and a cacheTime of 10000 gives 60000. A
        // non-numeric config makes parseLong throw, and the default stays.
        long tTime = 30 * 1000;//default 30000 ms.
        try {
            String tConfigTime = LBSSwitchConfig.crossapp_available_milliseconds();
            if (!TextUtils.isEmpty(tConfigTime)) {
                LoggerFactory.getTraceLogger().info(TAG, "amap cross app available seconds Config:" + tConfigTime);
                tTime = Long.parseLong(tConfigTime);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "amap cross app available getConfig error:" + e);
        }

        if (cacheTime > tTime) {
            tTime = cacheTime;
        }
        return tTime;
    }

    /**
     * Skips authenticator init when the shared flag already shows a successful init. Otherwise it
     * reads the values in the init callback.
     */
    private void getLocationFromGDApp() {
        LoggerFactory.getTraceLogger().info(TAG, "getLocationFromGDApp, SDKonLocation Error Start AmapAPP Location,mAlipayAuthenticatorinit=" + mAlipayAuthenticatorinit);
        if (mAlipayAuthenticatorinit) {
            getLocationValueFromGDApp();
        } else {
            AlipayAuthenticator.Instance().init(mContext, new AlipayAuthenticator.InitCallback() {
                @Override
                public void callback(int code) {
                    if (0 == code) {
                        mAlipayAuthenticatorinit = true;
                    }
                    // Runs whether or not init succeeded, so a failed init still yields a result
                    // (a failure when the app's data can't be had).
                    getLocationValueFromGDApp();
                }
            });
        }
    }

    private void getLocationValueFromGDApp() {
        LoggerFactory.getTraceLogger().info(TAG, "getLocationValueFromGDApp,amapapp location success, cost time=" + costTimeStr() + "ms");
        // getapplocation returns null if any process call throws, after telling the listener of the
        // failure itself; no success follows then.
        LBSLocation location = getapplocation();
        if (location == null) {
            return;
        }
        // Reported as a success with error code 0, although mAMapLocation still holds the SDK's
        // failed result.
        LBSLocationResult locationResult = initLocationResult(location, 0);
        LBSLocationManager.getInstance().notifyOnceListener(this, locationResult, true);
    }

    /**
     * Makes three authenticator process calls, typed "wifi", "cell" and "corse", and copies each
     * call's result and key strings onto one LBSLocation marked as coming from the app. Its
     * coordinates stay at the Location default of 0,0. This path never passes through
     * isLatAndLonEqualsZero, so 0,0 does not turn it into a failure here.
     */
    private LBSLocation getapplocation() {
        LBSLocation tLBSLocation = null;
        try {
            Bundle inWifi = new Bundle();
            inWifi.putString("type", "wifi");
            Bundle outWifi = AlipayAuthenticator.Instance().process(inWifi);
            String wifiinfo = outWifi.getString("result");
            String wifikey = outWifi.getString("key");

            Bundle inCell = new Bundle();
            inCell.putString("type", "cell");
            Bundle outCell = AlipayAuthenticator.Instance().process(inCell);
            String cellinfo = outCell.getString("result");
            String cellkey = outCell.getString("key");

            Bundle inCorse = new Bundle();
            inCorse.putString("type", "corse");
            Bundle outCorse = AlipayAuthenticator.Instance().process(inCorse);
            String corseinfo = outCorse.getString("result");
            String corsekey = outCorse.getString("key");

            Location location = new Location("{'lon':0,'lat':0}");
            tLBSLocation = new LBSLocation(location);
            tLBSLocation.setIsGetAMapAPP(true);
            tLBSLocation.setWifiLocation(wifiinfo);
            tLBSLocation.setWifiLocationkey(wifikey);
            tLBSLocation.setCellInfo(cellinfo);
            tLBSLocation.setCellInfokey(cellkey);
            tLBSLocation.setCorseLocation(corseinfo);
            tLBSLocation.setCorseLocationkey(corsekey);
        } catch (Exception e) {
            // This failure goes straight to mLocationListener, bypassing notifyOnceListener, and
            // is sent only when both the listener and the SDK result exist. Its error code is the
            // SDK's.
            if (mLocationListener != null && mAMapLocation != null) {
                LoggerFactory.getTraceLogger().info(TAG, "getapplocation, ErrorCode:" + mAMapLocation.getErrorCode() + " " + mAMapLocation.getLocationDetail());
                LBSLocationResult result = new LBSLocationResult();
                result.errorCode = mAMapLocation.getErrorCode();
                mLocationListener.onLocationFailed(result);
            }
        }

        return tLBSLocation;
    }

    private LBSLocationResult initLocationResult(LBSLocation location, int errorCode) {
        LBSLocationResult result = new LBSLocationResult();
        result.amapLocation = mAMapLocation;
        result.location = location;
        result.errorCode = errorCode;
        result.locationMode = mLocationParam.locationMode;
        return result;
    }

    /**
     * Returns LBSLogUtil's approval. The seventh argument is true for modes 0 and 1 (mode 2 gives
     * false), and onStart throws when this returns false.
     */
    private boolean isConsumeAccept(AMapLocationClientOption locationOption) {
        return LBSLogUtil.notePowerConsume(mLocationListener.getClass().getName(),
                true,
                true,
                mLocationParam.overTime,
                mLocationParam.cacheTime,
                mLocationParam.bizType,
                mLocationParam.locationMode == 0 /*high accuracy*/ || mLocationParam.locationMode == 1/*device sensors*/,
                mLocationParam.isNeedSpeed,
                mLocationParam.isH5,
                locationOption);
    }

    /**
     * Returns true only after it has already reported a failure with code -1, so the caller just
     * stops. A null location returns false, and the caller goes on.
     */
    private boolean isLatAndLonEqualsZero(LBSLocation location) {
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, location = null");
            return false;
        }

        LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, " + "lat=" + location.getLatitude() + ", Longitude=" + location.getLongitude() + ",Accuracy=" + location.getAccuracy() + ",Speed=" + location.getSpeed() + "costtime=" + costTimeStr() + "ms");
        // An exact 0.0 match on both axes is treated as a failed fix.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            LBSLocationResult locationResult = initLocationResult(null, -1);
            LBSLocationManager.getInstance().notifyOnceListener(this, locationResult, false);
            return true;
        }

        return false;
    }

    private void onAMapLocationError() {

        //调用SDK fail，而且mLocationParam.sdkLocationFailedisFromAPP为true，则调用APPLocation
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationError,ErrorCode= " + mAMapLocation.getErrorCode() + ",sdkLocationFailedisFromAPP=" + mLocationParam.sdkLocationFailedisFromAPP + ",detail=" + mAMapLocation.getLocationDetail());
        if (!mLocationParam.sdkLocationFailedisFromAPP) {
            LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationError,location failed, costtime=" + costTimeStr() + "ms");
            LBSLocationResult locationResult = initLocationResult(null, mAMapLocation.getErrorCode());
            LBSLocationManager.getInstance().notifyOnceListener(this, locationResult, false);
        } else {
            mLocationParam.sdkLocationFailedisFromAPP = false;
            getLocationFromGDApp();
        }
    }

    private void onAMapLocationIsNull() {
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationIsNull, costtime=" + costTimeStr() + "ms");
        LBSLocationResult locationResult = initLocationResult(null, -1);
        LBSLocationManager.getInstance().notifyOnceListener(this, locationResult, false);
    }

    private void onAMapLocationSuccess() {
        // The trailing 0 is passed through to LBSUtil.convertLocation unchanged.
        final LBSLocation location = LBSUtil.convertLocation(mContext, mAMapLocation, 0);
        if (isLatAndLonEqualsZero(location)) {
            return;
        }

        onAMapLocationSuccessWithCorrectValue(location);
    }

    private void onAMapLocationSuccessWithCorrectValue(final LBSLocation location) {
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccessWithCorrectValue，" + "mListener=" + mLocationListener.getClass().getName() + ",costtime=" + costTimeStr() + "ms");
        // The type is read here, before the post, because onDestroy may clear mAMapLocation before
        // the posted runnable runs.
        final String locationType = LBSLogUtil.getLocationType(mAMapLocation);
        LBSLocationResult locationResult = initLocationResult(location, 0);
        // The caller is notified first. If no log handler exists, the return below skips both
        // caching and the GPS follow-up.
        LBSLocationManager.getInstance().notifyOnceListener(this, locationResult, true);

        Handler tLogHandler = LBSLogManager.getmLogHandler();
        if (tLogHandler == null) {
            return;
        }
        tLogHandler.post(new Runnable() {
            @Override
            public void run() {
                LBSLocationManager.getInstance().saveLastKnownLocationWithOnce(location, true, false);
                // Location type "1" is only logged. Any other type starts a Device_Sensors fix if
                // bizType is listed under "locate_with_wifi_and_gps", carrying this fix's
                // coordinates so the two can be compared.
                if ("1".equals(locationType)) {
                    LoggerFactory.getTraceLogger().info(TAG, "locationSuccess, bizType=" + mLocationParam.bizType);
                } else if (LBSSwitchConfig.isConfigContainsBizType(mLocationParam.bizType,
                        "locate_with_wifi_and_gps")) {
                    LBSOnceLocationWithGpsParam p = new LBSOnceLocationWithGpsParam();
                    p.mBizType = mLocationParam.bizType;
                    p.isH5 = mLocationParam.isH5;
                    p.mCacheTime = mLocationParam.cacheTime;
                    p.mOverTime = mLocationParam.overTime;
                    p.mSourceLocateTime = System.currentTimeMillis();
                    // Elapsed time of this fix: with mStartTime at 1000 and the clock at 1800, the
                    // consume time is 800 ms.
                    p.mSourceLocateConsumeTime = p.mSourceLocateTime - mStartTime;
                    p.mSourceLongitude = location.getLongitude();
                    p.mSourceLatitude = location.getLatitude();
                    p.mSourceLocateType = locationType;
                    // Created without a listener and with statistics on, so it only logs the
                    // comparison and caches its own fix.
                    new LBSOnceLocationWithGps(p, true).onStart();
                }
            }
        });

    }

    /**
     * Only a switch value of 1 installs the proxy HTTP client, and any other value removes it.
     * This must happen before the client starts so that the request uses the chosen setting.
     */
    private void startLocation() {
        //support http client
        if (1 == LBSSwitchConfig.getSwitchValueFromConfig("locate_with_netproxy")) {
            LocationProxyWrapper.create().setHttpClient();
        } else {
            LocationProxyWrapper.create().removeHttpClient();
        }
        mLocationClient.startLocation();
    }

    public String getLocationBizType() {
        return this.mLocationParam.bizType;
    }

    public LBSLocationInnerListener getmLocationListener() {
        return this.mLocationListener;
    }

    public boolean isLocationStart() {
        return isLocationStart;
    }

    /**
     * Only a non-null listener is notified and then marked removed. setHasRemoved destroys the
     * client and blocks later SDK callbacks.
     */
    public void notifyLocationListener(LBSLocationResult locationResult, boolean isSuccess) {
        if (mLocationListener == null) {
            LoggerFactory.getTraceLogger().info(TAG, "notifyLocationListener, mLocationListener is null");
            return;
        }

        if (isSuccess) {
            mLocationListener.onLocationUpdate(locationResult);
        } else {
            mLocationListener.onLocationFailed(locationResult);
        }

        setHasRemoved(true);
    }

    /**
     * The listener is unregistered before the client is destroyed. If either call throws, the
     * error is logged and mLocationClient keeps its reference.
     */
    public void onDestroy() {
        this.isLocationStart = false;
        if (mLocationClient != null) {
            try {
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
        LoggerFactory.getTraceLogger().info(TAG, "onLocationChanged, aMapLocation=" + amapLocation);
        if (mHasRemoved.get()) {
            LoggerFactory.getTraceLogger().info(TAG, "onLocationChanged, hasRemoved() is true");
            return;
        }

        // Stored before dispatch, because the null, error and success handlers and
        // initLocationResult all read mAMapLocation.
        mAMapLocation = amapLocation;
        if (null == amapLocation) {
            onAMapLocationIsNull();
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            onAMapLocationSuccess();
        } else {
            onAMapLocationError();
        }
    }

    /**
     * The client is created and this instance is registered before the power check. On refusal it
     * throws LBSRefusedByPowerException, and startLocation is never called, although
     * isLocationStart is already true.
     */
    public void onStart() throws Exception {
        LoggerFactory.getTraceLogger().info(TAG, "startLocation, begin");
        this.isLocationStart = true;
        mStartTime = System.currentTimeMillis();
        AMapLocationClientOption tAMapLocationClientOption = getAMapLocationClientOption();
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(tAMapLocationClientOption);
        mLocationClient.setLocationListener(this);
        if (!isConsumeAccept(tAMapLocationClientOption)) {
            throw new LBSLocationManager.LBSRefusedByPowerException();
        }

        startLocation();
    }

    /**
     * onDestroy runs before the flag is set, even when isRemoved is false. Any Throwable is logged
     * and not rethrown.
     */
    public void setHasRemoved(boolean isRemoved) {
        LoggerFactory.getTraceLogger().info(TAG, "setHasRemoved, hasRemoved=" + isRemoved);
        try {
            onDestroy();
            mHasRemoved.set(isRemoved);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "setHasRemoved, error=" + e);
        }
    }

    /**
     * Request settings read by LBSOnceLocation; onAMapLocationError writes
     * sdkLocationFailedisFromAPP back to false.
     */
    public static class LBSOnceLocationParam {

        public String bizType;

        /**
         * 0, 1 or 2, as mapped in getAMapLocationMode; any other value acts like 2.
         */
        public int locationMode;

        public boolean sdkLocationFailedisFromAPP;

        public String isH5;

        /**
         * Treated as milliseconds and used as a lower bound for the SDK cache lifetime.
         */
        public long cacheTime;

        public long overTime;

        public boolean isWifiscan;

        public boolean isNeedSpeed;

        public LBSOnceLocationParam() {
        }
    }
}
