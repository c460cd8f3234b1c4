/*
 * Runs one continuous AMap location session for a single inner listener. The expected call order
 * is: constructor, then onStart, then AMap callbacks, then onDestroy. Each callback in
 * onLocationChanged is sorted into one of four cases: null, error code, exact (0, 0) coordinates,
 * or a valid fix. A valid fix goes to the listener at once. Its recording (result list, periodic
 * cache write, last known location) runs on a pooled executor. Counters in mResultParam build up
 * during the session. onDestroy tears down the client, caches the last fix and logs power use plus
 * a summary of up to 300 recent results.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSContinueResultParam;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * continue location
 */
public class LBSContinueLocation implements AMapLocationListener {
    private static final String TAG = "LBSContinueLocation";
    
    /**
     * amap location client
     */
    private AMapLocationClient mLocationClient;
    
    /**
     * listener
     */
    private LBSLocationInnerListener mLocationListener;

    /**
     * logging error code
     */
    private int mErrorCode;
    
    /**
     * last location
     */
    private LBSLocation mLastLocation;

    /**
     * last cache time
     */
    private long mLastCacheTime;
    
    /**
     * is location success
     */
    private boolean mSucceed;
    
    /**
     * record interval time
     */
    private long mCacheRecordIntervalTime;

    /**
     * the param of Location param
     */
    private LBSContinueLocationParam mLocationParam;

    /**
     * logging location list
     */
    private ArrayList<String> mResultList;

    /**
     * result param
     */
    private LBSContinueResultParam mResultParam;

    /**
     * thread pool executor
     */
    private ThreadPoolExecutor mThreadPoolExecutor;
    
    /**
     * context
     */
    private Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
    
    /**
     * Set while building the client options; it is false only when the param's isH5 equals "T".
     */
    private boolean isNeedAddress;

    /**
     * param must be non-null because its fields are read right away. The executor is acquired
     * here, so it exists before any callback arrives.
     */
    public LBSContinueLocation(LBSLocationInnerListener locationListener, LBSContinueLocationParam param) {
        mLocationListener = locationListener;
        mLocationParam = param;
        mSucceed = false;
        mResultList = new ArrayList<>();
        mResultParam = new LBSContinueResultParam();
        mResultParam.mBizType = mLocationParam.bizType;
        mResultParam.isH5 = mLocationParam.isH5;
        mLastCacheTime = System.currentTimeMillis();
        //continue location record interval time
        mCacheRecordIntervalTime = LBSSwitchConfig.getConfigOfContinueLocationRecordIntervalTime();
        LoggerFactory.getTraceLogger().info(TAG, "mCacheRecordIntervalTime=" + mCacheRecordIntervalTime);
        initThreadPoolExecutor();
    }

    /**
     * Any throwable is logged and swallowed. If one occurs before the last step, mLocationClient
     * stays non-null.
     */
    private void destroyAMapLocationClient() {
        try {
            // stop amap location
            mLocationClient.stopLocation();

            // remove listener
            mLocationClient.unRegisterLocationListener(this);

            // destroy
            mLocationClient.onDestroy();
            mLocationClient = null;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "destroyAMapLocationClient, t.msg=" + t);
        }
    }
    
    private AMapLocationClientOption getAMapLocationClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //location protocol
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        //mock location
        option.setMockEnable(false);
        //是否单次定位
        option.setOnceLocation(false);
        //是否强制刷新WIFI
        option.setWifiScan(false);
        //是否返回设备方向
        option.setSensorEnable(mLocationParam.isNeedSpeed);
        //location interval
        option.setInterval(getInterval());
        //Hight Accuracy
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //need address
        isNeedAddress = !TextUtils.equals(mLocationParam.isH5, "T");
        option.setNeedAddress(isNeedAddress);
        LoggerFactory.getTraceLogger().info(TAG, "getAMapLocationClientOption, isNeedAddress=" + isNeedAddress);
        return option;
    }

    /**
     * get interval
     */
    private long getInterval() {
        //其他业务方进行了特殊配置
        long interval = LBSSwitchConfig.getContinueIntervalTime(mLocationParam.bizType);
        // A config value of -1 means this bizType has no special setting. Then the request
        // interval is used, and 0 becomes 2000 ms. Examples: config -1 and request 0 gives 2000;
        // config -1 and request 5000 gives 5000; config 3000 gives 3000 whatever the request says.
        if (interval == -1) {
            if (mLocationParam.interval == 0) {
                return 2000;
            }
            interval = mLocationParam.interval;
        }
        return interval;
    }

    private String initLocationListStr() {
        // Returns null when nothing was recorded.
        if (mResultList == null || mResultList.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int size = mResultList.size();
        int startIndex = 0;
        // Keeps only the newest 300 entries. With 450 entries, startIndex is 150.
        if (size > 300) {
            startIndex = size - 300;
        }
        for(int i = startIndex; i < size; i++) {
            sb.append(mResultList.get(i));
        }
        // Drops the trailing '|' of the last entry.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * init thread pool executor
     */
    private void initThreadPoolExecutor() {
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        mThreadPoolExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
    }

    /**
     * is latitude and longitude equals zero
     * @return true:equals zero
     */
    private boolean isLatAndLonEqualsZero(LBSLocation location) {
        // Only exact zeros for both values match. This counts toward mErrorAccount, not
        // mFailCount, and the listener is not notified.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            ++mResultParam.mErrorAccount;
            LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, location=" + location);
            if (mResultList != null) {
                mResultList.add(location.getLatitude()
                        + "~" + location.getLongitude() + "~" + location.getAccuracy() + "|");
            }
            mErrorCode = -1;
            return true;
        }
        return false;
    }

    /**
     * is time to record
     */
    private boolean isTimeToRecordLocationToCache() {
        long currentTime = System.currentTimeMillis();
        // Example with a 60000 ms interval set at time T: T+59999 returns false, while T+60000
        // returns true and restarts the window from that moment.
        if (currentTime - mLastCacheTime >= mCacheRecordIntervalTime) {
            mLastCacheTime = currentTime;
            return true;
        }
        return false;
    }
    
    /**
     * amap location is null
     */
    private void onAMapLocationIsNull() {
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationIsNull, start");
        // Unlike the error path, this calls the listener without a null check.
        mErrorCode = -1;
        ++mResultParam.mFailCount;
        if (mResultList != null) {
            mResultList.add("0.0~0.0~0.0|");
        }

        LBSLocationResult errorResult = new LBSLocationResult();
        errorResult.errorCode = -1;
        mLocationListener.onLocationFailed(errorResult);
    }
    
    private void onAMapLocationSuccess(AMapLocation aMapLocation, boolean isNeedRecord) {
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccess, start");
        // The third argument is 0 here and 1 in AMapCacheManager.
        final LBSLocation location = LBSUtil.convertLocation(mContext, aMapLocation, 0);
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccess, lat=" + location.getLatitude()
                + ",lon=" + location.getLongitude() + ",speed=" + location.getSpeed() + ", accuracy=" + location.getAccuracy());
        if (isLatAndLonEqualsZero(location)) {
            return;
        }
        onAMapLocationSuccessWithCorrectValue(location, isNeedRecord);
    }

    private void onAMapLocationSuccessWithCorrectValue(final LBSLocation location, final boolean isNeedRecord) {
        // Success is marked and counted on the callback thread before the background recording
        // runs.
        mSucceed = true;
        ++mResultParam.mSucCount;
        if (mThreadPoolExecutor != null) {
            // Work here is skipped entirely if no executor was obtained, but the listener below is
            // still notified.
            mThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (location != null) {
                        mLastLocation = location;
                        if (mResultList != null) {
                            mResultList.add(location.getLatitude()
                                    + "~" + location.getLongitude() + "~" + location.getAccuracy() + "|");
                        }

                        // isNeedRecord was decided in onLocationChanged, so only the fixes that
                        // fall due on the record interval are written to the cache.
                        if (isNeedRecord) {
                            // write to cache
                            CacheManager.getInstance().addLBSLocationToCache(location);
                        }
                        LBSLocationManager.getInstance().saveLastKnownLocationWithContinue(location, false);
                        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccessWithCorrectValue, Latitude="
                                + location.getLatitude() + ",Longitude=" + location.getLongitude() + ",Accuracy="
                                + location.getAccuracy() + ",Speed=" + location.getSpeed());
                    }
                }
            });
        }
        // The listener may receive the fix before the background task has stored or recorded it.
        if (mLocationListener != null) {
            LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccessWithCorrectValue, mListener: " + mLocationListener);
            LBSLocationResult successResult = new LBSLocationResult();
            successResult.errorCode = 0;
            successResult.location = location;
            mLocationListener.onLocationUpdate(successResult);
        }
    }

    /**
     * amap location error
     */
    public void onAMapLocationError(int errorCode) {
        // Public so it can be called directly; each call overwrites mErrorCode, so the summary
        // reports the latest code.
        ++mResultParam.mFailCount;
        if (mResultList != null) {
            mResultList.add("0.0~0.0~0.0|");
        }
        this.mErrorCode = errorCode;
        if (mLocationListener != null) {
            LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationError, ErrorCode: " + mErrorCode + ", mListener: " + mLocationListener);
            LBSLocationResult failedResult = new LBSLocationResult();
            failedResult.errorCode = errorCode;
            mLocationListener.onLocationFailed(failedResult);
        }
    }

    /**
     * on destroy
     */
    public void onDestroy() {
        // A null client means the session was never started or was already destroyed, so repeated
        // calls do nothing.
        if (mLocationClient == null) {
            LoggerFactory.getTraceLogger().info(TAG, "onDestroy, mLocationClient == null");
            return;
        }
        // write to cache
        CacheManager.getInstance().addLBSLocationToCache(mLastLocation);

        LoggerFactory.getTraceLogger().info(TAG, "onDestroy, start");
        // destroy amap client
        destroyAMapLocationClient();

        //计算功耗
        mResultParam.mEndTime = System.currentTimeMillis();
        // The duration is the absolute difference between end and start times.
        LBSLogUtil.notePowerConsume(mLocationListener, false, false, Math.abs(mResultParam.mEndTime - mResultParam.mStartTime),
                -1, mLocationParam.bizType, true, mLocationParam.isNeedSpeed, mLocationParam.isH5, null);

        // The error code is empty if any fix succeeded. Otherwise it is the last mErrorCode, for
        // example "-1" after only null callbacks, or "0" if there were no callbacks at all.
        mResultParam.mErrorCode = mSucceed ? "" : String.valueOf(mErrorCode);
        mResultParam.isLocationSuccess = mSucceed ? "T" : "F";
        mResultParam.mLocationListStr = initLocationListStr();

        //日志化
        LBSLogManager.printLog(mResultParam.initLocationLog());
    }
    
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every callback counts toward mTotalCount, whatever its outcome.
        LoggerFactory.getTraceLogger().info(TAG, "onLocationChanged, aMapLocation=" + aMapLocation);
        // add count
        ++mResultParam.mTotalCount;
        if (aMapLocation == null) {
            // null
            onAMapLocationIsNull();
            return;
        }

        int errorCode = aMapLocation.getErrorCode();
        if (errorCode == 0) {
            // The record window is checked and reset before the zero check. A zero fix that falls
            // due therefore uses up that slot without caching anything.
            onAMapLocationSuccess(aMapLocation, isTimeToRecordLocationToCache());
        } else {
            onAMapLocationError(aMapLocation.getErrorCode());
        }
    }

    /**
     * start
     */
    public void onStart() throws Exception {
        // start time
        mResultParam.mStartTime = System.currentTimeMillis();

        // The client is created and configured before the power check. If the check refuses, the
        // exception leaves a non-null unstarted client, which onDestroy still tears down.
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = getAMapLocationClientOption();
        mLocationClient.setLocationOption(option);

        //计算功耗，判断是否可以定位
        if (!LBSLogUtil.notePowerConsume(mLocationListener, true, false, -1, -1,
                mLocationParam.bizType, true, mLocationParam.isNeedSpeed, mLocationParam.isH5, option)) {
            // power consume exceed
            throw new LBSLocationManager.LBSRefusedByPowerException();
        }

        //开始定位
        mLocationClient.startLocation();
    }

    /**
     * Filled in by LBSContinueLocationModule from the external request; an interval of 0 falls
     * back to the default in getInterval.
     */
    public static class LBSContinueLocationParam {
        // location interval
        public long interval;

        // bizType
        public String bizType;

        // minDistance
        public float minDistance;

        // isH5
        public String isH5;

        //需要返回方向
        public boolean isNeedSpeed;
    }
}
