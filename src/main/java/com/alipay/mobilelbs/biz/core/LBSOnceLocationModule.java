/*
 * Runs one location request and delivers a single result or error to the caller's listener.
 * startLocation either answers from the cache alone or starts a timeout tracker and then answers
 * from a fresh cache entry or asks LBSLocationManager for a one-shot fix. A failed fix falls back
 * to Wi-Fi location, optionally raced against a GPS attempt, and a Wi-Fi failure can fall back to
 * a resident location. Every path fills the shared mResultParam, skips the listener once the
 * tracker's timeout has run, and prints a log unless the request is internal. setFromInner must be
 * called before startLocation for it to take effect.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.common.lbs.resident.ResidentParam;
import com.alipay.mobile.common.lbs.resident.ResidentResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.fulllink.MPFullLinkWrapper;
import com.alipay.mobilelbs.biz.mpaas.MPLocationReportWrapper;
import com.alipay.mobilelbs.biz.permission.MPPermissionUtils;
import com.alipay.mobilelbs.biz.permission.PermissionUtils;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.TimeOutTracker;
import com.alipay.mobilelbs.rpc.locateoptimize.LocateOptimizeService;
import com.alipay.mobilelbs.rpc.locateoptimize.req.LocateOptimizeRequestPB;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

import java.util.Map;

/**
 * Each instance holds the state of one request, so one request needs one instance; compensation
 * callbacks, the thread-pool runnable and the primary listener all write the same fields.
 */
public class LBSOnceLocationModule {
    private static final String TAG = "LBSOnceLocationModule";
    /**
     * Extra-info key read by isWaitScanWifi; a Boolean true there sets isWifiscan in the one-shot
     * parameters.
     */
    public static final String EXTRA_INFO_LOCATION_LATEST_KEY = "EXTRA_INFO_LOCATION_LATEST";

    private Context mContext;
    private LBSLocationManager mLocationManager;
    private CacheManager mCacheManager;
    /**
     * Source of the biz type, timeout, cache interval, request rule, callback handler and extra
     * info for every step.
     */
    private LBSLocationRequest mLocationRequest;
    private OnLBSLocationListener mOnLBSLocationListener;
    /**
     * Result record filled by every delivery path and turned into the log by printLog; it is
     * either passed in by the caller or built by initParam.
     */
    private LBSOnceResultParam mResultParam;
    private LBSLocationInnerListener mLBSLocationListener;
    /**
     * Stays 0 until the first of the Wi-Fi and GPS compensation attempts answers, then holds 1 for
     * a success or 2 for a failure; it is only read or written under compensationLock.
     */
    private int compensationBackFlag = 0;
    private boolean isWaitScanWifi;
    // 是否为内部调用
    private boolean isFromInner;
    /**
     * Caller-supplied start time in milliseconds; every mLocatingInterval is measured from it.
     */
    private long mStartTime;
    /**
     * Stays null on the cache-only path and for internal requests, and isLocationTimeout then
     * reports no timeout.
     */
    private TimeOutTracker mTimeOutTracker;
    /**
     * An empty value lets isNeedOptimize consult the config, "T" forces optimization and any other
     * value skips it; the Wi-Fi and GPS compensation paths set "F".
     */
    private String mOptimize;// 是否需要过优化流程
    /**
     * Holds the primary fix's error code during Wi-Fi compensation so onListenerCallBack can put
     * it back into mResultParam.mErrorCode.
     */
    private String mAmapErrorCode;// 单次定位失败错误码

    private Object compensationLock = new Object();

    /**
     * Passes a null result parameter, so initParam builds one from the request.
     */
    public LBSOnceLocationModule(LBSLocationRequest locationRequest, OnLBSLocationListener onLBSLocationListener, long startTime) {
        this(locationRequest, onLBSLocationListener, null, startTime);
    }

    /**
     * initParam must run last because it reads mLocationRequest and mOnLBSLocationListener. A
     * non-null resultParam is kept as given, and only the Wi-Fi wait flag is taken from the
     * request.
     */
    public LBSOnceLocationModule(LBSLocationRequest locationRequest, OnLBSLocationListener onLBSLocationListener,
            LBSOnceResultParam resultParam, long startTime) {
        mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        mLocationManager = LBSLocationManager.getInstance();
        mCacheManager = CacheManager.getInstance();
        mLocationRequest = locationRequest;
        mOnLBSLocationListener = onLBSLocationListener;
        this.mStartTime = startTime;
        mResultParam = resultParam;
        isFromInner = false;
        mOptimize = "";
        mAmapErrorCode = "";
        initParam();
    }

    /**
     * Returns -1 for any text that is not an int, so "" gives -1 while "12" gives 12.
     */
    private int changeStringToIntError(String error){
        int errorCode;
        try {
            errorCode = Integer.parseInt(error);
        } catch (Throwable e) {
            errorCode = -1;
            LoggerFactory.getTraceLogger().info(TAG, "changeStringToIntError, errorcode="+error);
            
        }
        return errorCode;
    }
    
    /**
     * The GPS attempt uses the compensation listener, so its answer races the Wi-Fi attempt
     * started just before it.
     */
    private void compensationLocationWithGps() {
        LoggerFactory.getTraceLogger().info(TAG, "compensationLocationWithGps, start");
        mLocationManager.startOnceLocationWithGps(initGpsLBSLocationInnerListener(), initGpsLBSOnceLocationParam());
    }

    /**
     * Blocking RPC that sends the fix, its accuracy, the app key, device identifiers and the
     * BSSIDs from getBssidList(10). It runs inside the optimize runnable on the thread pool. Any
     * throwable, including a missing service, gives null, which the caller treats like a non-200
     * response.
     */
    private LocateOptimizeResponsePB doNeedOptimizeRequest(String appKey, double accuracy, double latitude, double longitude) {
        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            LocateOptimizeService locateOptimizeService = rpcService.getPBRpcProxy(LocateOptimizeService.class);
            LocateOptimizeRequestPB requestPB = new LocateOptimizeRequestPB();
            requestPB.appKey = appKey;
            requestPB.accuracy = accuracy;
            requestPB.latitude = latitude;
            requestPB.longitude = longitude;
            requestPB.utdid = DeviceInfo.getInstance().getmDid();
            requestPB.imei = DeviceInfo.getInstance().getImei();
            requestPB.os = "android";
            requestPB.bssids = LBSCommonUtil.getBssidList(10);
            return locateOptimizeService.locate(requestPB);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "error, doNeedOptimizeRequest=" + e);
        }
        return null;
    }

    /**
     * 返回之前的补偿回调标记，首次回调时记录：1为定位成功，2为定位失败
     */
    private int getCompensationFlag(boolean isLocationUpdate) {
        // The check and the set happen under one lock, so exactly one caller ever sees 0. For
        // example, a Wi-Fi success gets 0 and stores 1; a later GPS failure then gets 1 and is
        // ignored.
        synchronized (compensationLock) {
            int tempFlag = this.compensationBackFlag;
            if (compensationBackFlag == 0) {
                compensationBackFlag = isLocationUpdate ? 1 : 2;
            }
            return tempFlag;
        }
    }

    /**
     * Milliseconds since mStartTime, stored as both the locating and the total interval.
     */
    private long getIntervalTime(){
        return System.currentTimeMillis() - mStartTime;
    }
    
    private LBSLocation getLBSLocationListFromCache(long timeInterval) {
        // LBSUtil.checkAMapCache runs before CacheManager is read, and a hit is marked as cached,
        // which the optimize runnable's log shows.
        LoggerFactory.getTraceLogger().info(TAG, "getLBSLocationListFromCache, interval=" + timeInterval);
        LBSUtil.checkAMapCache(mContext);
        LBSLocation location = mCacheManager.getLBSLocationFromCache(timeInterval);
        if(location != null){
            location.setCache(true);
        }
        return location;
    }

    /**
     * Listener for the GPS side of the race. A success is delivered when it comes first (flag 0)
     * or after the Wi-Fi side failed (flag 2). A failure is delivered only when the Wi-Fi side has
     * already failed (flag 2). So a first failure stays silent, and exactly one answer goes out
     * when both sides report.
     */
    private LBSLocationInnerListener initGpsLBSLocationInnerListener() {
        return new LBSLocationInnerListener() {

            @Override
            public void onLocationFailed(LBSLocationResult locationResult) {
                int compensationFlag = getCompensationFlag(false);
                if (compensationFlag != 0 && compensationFlag != 1) {
                    wrapLBSLocationFailedWithGps(locationResult);
                }
            }

            @Override
            public void onLocationUpdate(LBSLocationResult locationResult) {
                int compensationFlag = getCompensationFlag(true);
                if (compensationFlag == 0 || compensationFlag == 2) {
                    wrapLBSLocationUpdateWithGps(locationResult);
                }
            }
        };
    }

    /**
     * Only the biz type, H5 flag, cache time and timeout are passed; unlike the one-shot
     * parameters, no mode, speed or Wi-Fi scan flag is set.
     */
    private LBSOnceLocationWithGpsParam initGpsLBSOnceLocationParam() {
        LBSOnceLocationWithGpsParam param = new LBSOnceLocationWithGpsParam();
        param.mBizType = mResultParam.mBizType;
        param.isH5 = mResultParam.isH5;

        param.mCacheTime = mLocationRequest.getCacheTimeInterval();
        param.mOverTime = mLocationRequest.getTimeOut();
        return param;
    }
    
    /**
     * The primary listener has no compensation flag check, because only one primary request is
     * started.
     */
    private LBSLocationInnerListener initLBSLocationInnerListener() {
        return new LBSLocationInnerListener() {

            @Override
            public void onLocationFailed(LBSLocationResult locationResult) {
                wrapLBSLocationFailed(locationResult);
            }

            @Override
            public void onLocationUpdate(LBSLocationResult locationResult) {
                wrapLBSLocationUpdate(locationResult);
            }
        };
    }
    
    private LBSOnceLocation.LBSOnceLocationParam initLBSOnceLocationParam() {
        LBSOnceLocation.LBSOnceLocationParam onceLocationParam = new LBSOnceLocation.LBSOnceLocationParam();
        onceLocationParam.bizType = mResultParam.mBizType;
        onceLocationParam.isH5 = mResultParam.isH5;
        onceLocationParam.cacheTime = mLocationRequest.getCacheTimeInterval();
        onceLocationParam.overTime = mLocationRequest.getTimeOut();
        // A high-accuracy request selects mode 0, and any other request selects mode 2.
        onceLocationParam.locationMode = mLocationRequest.isHighAccuracy() ? 0 : 2;
        onceLocationParam.isNeedSpeed = mLocationRequest.isNeedSpeed();
        onceLocationParam.isWifiscan = isWaitScanWifi;
        onceLocationParam.sdkLocationFailedisFromAPP = isLocationFromAMapApp();
        return onceLocationParam;
    }

    /**
     * Post-processing for a fix from the primary request or from Wi-Fi, run on the thread pool.
     * Optimization happens only when isNeedOptimize agrees. Only a 200 response replaces the
     * coordinates and accuracy (the double is narrowed to float) and sets isRectify to "T". Any
     * other outcome keeps the fix unchanged.
     */
    private Runnable initOptimizeLocationRunnable(final LBSLocation location) {
        return new Runnable() {
            
            @Override
            public void run() {
                boolean isNeedOptimize = isNeedOptimize(location.getAccuracy());
                LoggerFactory.getTraceLogger().info(TAG, "initRunnable, latitude=" + location.getLatitude() + ",longitude=" + location.getLongitude()
                        + ",accuracy=" + location.getAccuracy() + ",isCache=" + location.isCache() + ",needOptimize=" + isNeedOptimize + ",needAddress=" + false
                        + ",appKey=" + mResultParam.mBizType);
                if (isNeedOptimize) {
                    LocateOptimizeResponsePB responsePB = doNeedOptimizeRequest(mResultParam.mBizType, location.getAccuracy(), location.getLatitude(), location.getLongitude());
                    if (responsePB != null && responsePB.statusCode == 200) {
                        location.setLatitude(responsePB.latitude);
                        location.setLongitude(responsePB.longitude);
                        double accuracy = responsePB.accuracy;
                        location.setAccuracy((float) accuracy);
                        mResultParam.isRectify = "T";
                        LoggerFactory.getTraceLogger().info(TAG, "initRunnable, optimize latitude:" + responsePB.latitude + ",longitude:" + responsePB.longitude + ",accuracy:" + responsePB.accuracy);
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "initRunnable, optimize failed");
                    }
                }
                // The fix is stamped and cached before delivery, so it is in the cache even when
                // onListenerCallBack later finds the request timed out.
                location.setLocalTime(System.currentTimeMillis());
                mCacheManager.addLBSLocationToCache(location);

                // Only Wi-Fi compensation fixes are uploaded; the flag passed is true when the biz
                // type is "reportDeviceLocation".
                if (location.isWifiCompensation()) {
                    MPLocationReportWrapper.uploadLocation(location, "reportDeviceLocation".equals(mResultParam.mBizType));
                }
                onListenerCallBack(location);
            }
        };
    }

    /**
     * 初始化参数
     */
    private void initParam() {
        // Runs only when the caller gave no result parameters; a caller-supplied set is kept
        // untouched.
        if (mResultParam == null) {
            mResultParam = new LBSOnceResultParam();
            mResultParam.mBizType = mLocationRequest.getBizType();
            mResultParam.mReGeoCodeMode = mLocationRequest.isNeedAddress()?"rpc":"";
            mResultParam.mReGeoCodeLevel = mLocationRequest.getReGeoLevel();
            mResultParam.mTimeoutValue = mLocationRequest.getTimeOut();
            mResultParam.mCacheTimeValue = mLocationRequest.getCacheTimeInterval();
            // Records whether the constructor ran on the main looper's thread.
            mResultParam.mRequestInMainThread = (Thread.currentThread() == Looper.getMainLooper().getThread());
            mResultParam.mRequestRule = mLocationRequest.getRequestRule();
            // 未设置请求规则时，默认使用onlyLocationWithCacheAndRpc
            if (mResultParam.mRequestRule == 0) {
                mResultParam.mRequestRule = LBSRequestRule.onlyLocationWithCacheAndRpc();
            }
            // H5 detection needs the listener's class name, so with a null listener isH5 keeps its
            // default.
            if (mOnLBSLocationListener != null) {
                mResultParam.isH5 = LBSUtil.isH5(mLocationRequest.getExtraInfo(), mOnLBSLocationListener.getClass().getName().contains("H5Location"));
            }

            LBSUtil.initPageUrlAndRequestSource(mLocationRequest, mResultParam);
        }
        // resultParam不为空时也需要初始化WifiScan参数
        isWaitScanWifi = isWaitScanWifi();
    }

    /**
     * Stores the primary and Wi-Fi error codes and marks compensation as attempted ("T"). The
     * no-Wi-Fi and switch error codes turn that back to "F", because no Wi-Fi location was
     * actually tried.
     */
    private void initParamOnWifiLocationFailed(int gdErrorCode, int errorCode) {
        LoggerFactory.getTraceLogger().info(TAG, "initParamOnWifiLocationFailed, biztype=" + mResultParam.mBizType + ", wifiErrorcode="+errorCode);
        mResultParam.mErrorCode = String.valueOf(gdErrorCode);
        mResultParam.mWifiErrorCode = String.valueOf(errorCode);
        mResultParam.isCompensation = "T";
        boolean no_wifi = LBSUtil.WIFI_LOCATION_ERROR_NOWIFI == errorCode;
        boolean switch_error = LBSUtil.WIFI_LOCATION_ERROR_SWITCH == errorCode;
        if (no_wifi || switch_error) {
            mResultParam.isCompensation = "F";
        }
    }

    /**
     * 精度超过配置阈值且appKey在优化白名单里时，需要调用优化接口
     */
    private boolean isAppKeyInOptimizeWhiteList(String appKey, float accuracy){
        String scopeConfig = LBSSwitchConfig.getCONFIG_KEY_LOCATE_OPTIMIZE_ACCURACY();
        LoggerFactory.getTraceLogger().info(TAG, "isAppKeyInOptimizeWhiteList, accuracyConfig=" + scopeConfig);
        // Optimization needs both an accuracy threshold and a biz list in the config; an empty
        // value for either gives false.
        if(TextUtils.isEmpty(scopeConfig)){
            return false;
        }
        try{
            // The accuracy must be strictly above the threshold. With threshold "100", an accuracy
            // of 150 goes on to the list check while 100 returns false. A non-numeric threshold
            // throws and ends in the catch with false.
            if(accuracy <= Float.valueOf(scopeConfig)){
                return false;
            }
            
            // ,分割
            String bizListConfig = LBSSwitchConfig.getCONFIG_KEY_LOCATE_OPTIMIZE_BIZLIST();
            LoggerFactory.getTraceLogger().info(TAG, "isAppKeyInOptimizeWhiteList, bizConfig=" + bizListConfig);
            if(TextUtils.isEmpty(bizListConfig)){
                return false;
            }
            String[] bizs = bizListConfig.split(",");
            if(bizs == null){
                return false;
            }
            if(bizs != null && bizs.length ==0){
                return false;
            }
            
            // Matching is exact and untrimmed, so the list "a, b" holds " b" and does not match an
            // app key of "b".
            for (int i = 0; i < bizs.length; i++) {
                if(TextUtils.equals(appKey,bizs[i])){
                    return true;
                }
            }
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return false;
    }

    /**
     * True only when the no-auth switch is exactly "true" and mBizType equals one comma-separated
     * entry of the compensation biz list. isNeedWifiLocation uses this to allow Wi-Fi compensation
     * for error code 12 without a permission check.
     */
    private boolean isBizTypeInWifiWhiteList() {
        String supportAuth = LBSSwitchConfig.android_wifi_location_when_no_auth();
        String bizlist_str = LBSSwitchConfig.android_locate_compensation_bizList();
        LoggerFactory.getTraceLogger().info(TAG, "android_wifi_location_when_no_auth="+supportAuth+",android_locate_compensation_bizList="+bizlist_str);
        if(TextUtils.isEmpty(bizlist_str) || TextUtils.isEmpty(supportAuth) || !supportAuth.equals("true")){
            return false;
        }
        String[] bizlist = bizlist_str.split(",");
        for (String item : bizlist) {
            if(item.equals(mResultParam.mBizType)){
                return true;
            }
        }
        return false;
    }

    /**
     * A missing map or key gives false, and a value that is not a Boolean throws
     * ClassCastException, which the catch turns into false.
     */
    private boolean isLocationFromAMapApp() {
        try {
            Map<String, Object> extraInfo = mLocationRequest.getExtraInfo();
            if (extraInfo == null) {
                return false;
            }
            Boolean isAmapApp = (Boolean) extraInfo.get("LOCATION_FROM_AMAP_APP");
            return isAmapApp == null ? false : isAmapApp.booleanValue();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isLocationFromAMapApp, error=" + e);
            return false;
        }
    }

    /**
     * Each delivery path asks this before calling the listener, so nothing is delivered once the
     * tracker's timeout has already executed; the result is also stored as mTimeOut for the log.
     */
    private boolean isLocationTimeout() {
        if (isFromInner || mTimeOutTracker == null) {
            return false;
        }
        boolean isTimeOut = mTimeOutTracker.hasTimeOutExecuted("LBSOnceLocationModule,isLocationTimeout");
        LoggerFactory.getTraceLogger().info(TAG, "isLocationTimeout, biztype=" + mResultParam.mBizType + ",timeout=" + isTimeOut);
        return isTimeOut;
    }

    /**
     * The "F" set by the compensation paths means a Wi-Fi fix is never sent to the optimize RPC.
     */
    private boolean isNeedOptimize(float accuracy) {
        if (TextUtils.isEmpty(mOptimize)) {
            return isAppKeyInOptimizeWhiteList(mResultParam.mBizType, accuracy);
        } else {
            return "T".equals(mOptimize);
        }
    }

    /**
     * 根据errorCode判断是否需要启动wifi补偿
     */
    private boolean isNeedWifiLocation(int errorCode) {
        LoggerFactory.getTraceLogger().info(TAG, "isNeedWifiLocation, errorCode=" + errorCode);
        // Every error code except 12 leads to Wi-Fi compensation. Code 12 leads to it only for a
        // whitelisted biz type or when the location permission is held, so code 12 without either
        // is the only case reported straight to the listener.
        switch (errorCode) {
            case 12:
                if(isBizTypeInWifiWhiteList()){
                    LoggerFactory.getTraceLogger().info(TAG, "isNeedWifiLocation, bizType=" + mResultParam.mBizType);
                    return true;
                }
                if (!LBSCommonUtil.hasLocationPermission()) {
                    return false;
                }
                LoggerFactory.getTraceLogger().info(TAG, "isNeedWifiLocation, has permission");
                return true;
            default:
                return true;
        }
    }

    private boolean isWaitScanWifi(){
        try {
            Map<String, Object> extraInfo = mLocationRequest.getExtraInfo();
            // A null extra-info map counts as FALSE; a value that is not a Boolean throws and the
            // catch returns false.
            Boolean isWaitScanWifi = extraInfo != null ? (Boolean) extraInfo.get(EXTRA_INFO_LOCATION_LATEST_KEY): Boolean.FALSE;
            return isWaitScanWifi == null ? false : isWaitScanWifi.booleanValue();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isWaitScanWifi, error=" + e);
            return false;
        }
    }

    /**
     * Fallback after a Wi-Fi failure for biz types in the resident-compensation config list. It
     * records the same failure fields as onWifiLocationFailed and also marks
     * isResidentCompensation. It then either delivers the resident fix as an "lbs" success or
     * reports the primary error code.
     */
    private void locateWithResidentWhenWifiLocationFailed(int gdErrorCode, int wifiErrorCode) {
        ResidentParam residentParam = new ResidentParam();
        residentParam.bizType = mResultParam.mBizType;
        residentParam.userId = LoggerFactory.getLogContext().getUserId();
        // 无用户登录，无法执行残留定位
        if (TextUtils.isEmpty(residentParam.userId)) {
            onWifiLocationFailed(gdErrorCode, wifiErrorCode);
            return;
        }
        LBSResidentLocation residentLocation = new LBSResidentLocation();
        ResidentResult residentResult = residentLocation.getResidentLocation(residentParam, false);

        initParamOnWifiLocationFailed(gdErrorCode, wifiErrorCode);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        mResultParam.isResidentCompensation = "T";

        // Only status 100 counts as a resident hit; on a timeout it is logged as unsuccessful and
        // not delivered.
        if (residentResult != null && residentResult.status == 100) {
            mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
            mResultParam.mLBSLocation = LBSUtil.initLBSLocationFromResidentResult(residentResult);
            mResultParam.mLocationMode = "lbs";
            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mResultParam.mLBSLocation);
            }
            printLog();
            return;
        }
        // Keeps the resident status for the log, or "-1" when no result came back, while the
        // listener receives the primary error code.
        mResultParam.residentCompensationErrorCode = residentResult != null ? String.valueOf(residentResult.status) : "-1";
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation, gdErrorCode));
        }
        printLog();
    }
    
    /**
     * Called only when the app permission or the GPS switch is off. Both off gives the combined
     * code, GPS alone off gives the GPS code, and the app permission alone off keeps the app code.
     */
    private void noAuthErrorCallBack(boolean appPermissionOpen, boolean gpsOpen){
        int errorCode = LBSUtil.LOCATION_ERROR_CODE_NO_APP_AUTH;
        if (!appPermissionOpen && !gpsOpen) {
            errorCode = LBSUtil.LOCATION_ERROR_CODE_NO_APP_AND_GPS_AUTH;
        } else if (!gpsOpen) {
            errorCode = LBSUtil.LOCATION_ERROR_CODE_NO_GPS_AUTH;
        }

        mResultParam.mErrorCode = String.valueOf(errorCode);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationFailed, biztype="+mResultParam.mBizType);
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, LBSUtil.initLBSLocationErrorResult(errorCode));
        }
        printLog();
    }

    /**
     * Final success delivery for a fix from the primary request or from Wi-Fi, reached through the
     * optimize runnable.
     */
    private void onListenerCallBack(LBSLocation location) {
        LoggerFactory.getTraceLogger().info(TAG, "onListenerCallBack, isCompensation=" + mResultParam.isCompensation + ",isH5=" + mResultParam.isH5
                + ",serviceType=" + mResultParam.mServiceType + ", amap_errorCode=" + mAmapErrorCode + ",biztype=" + mResultParam.mBizType);
        mResultParam.mTimeOut = isLocationTimeout();
        // wifi补偿时，记录单次定位的错误码
        if ("T".equals(mResultParam.isCompensation)) {
            mResultParam.mErrorCode = mAmapErrorCode;
        }
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
        mResultParam.mLBSLocation = location;
        mResultParam.mLocationMode = "lbs";
        // mSdkFlag is "F" whenever Wi-Fi was involved, either as a compensation or through a
        // recorded Wi-Fi error code; otherwise it is "T".
        if ("T".equals(mResultParam.isCompensation) || !TextUtils.isEmpty(mResultParam.mWifiErrorCode)) {
            mResultParam.mSdkFlag = "F";
        } else {
            mResultParam.mSdkFlag = "T";
        }
        // A timed-out request is still logged as "F" for success but gets no callback.
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, location);
        }
        printLog();
        LoggerFactory.getTraceLogger().info(TAG, "onListenerCallBack, end");
    }
    
    /**
     * Cache hit on the cache-plus-RPC path. Unlike the other delivery paths, it marks success "T"
     * and calls the listener without checking mTimeOut, while mTimeOut is still recorded for the
     * log.
     */
    private void onLocationCacheExist(LBSLocation cacheLocation){
        LoggerFactory.getTraceLogger().info(TAG, "onLocationCacheExist, isCompensation=" + cacheLocation.isWifiCompensation() + ",isH5=" + mResultParam.isH5
                + ",serviceType=" + mResultParam.mServiceType + ", amap_errorCode=" + mAmapErrorCode + ",biztype=" + mResultParam.mBizType);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        mResultParam.isLocationSuccess = "T";
        mResultParam.mSdkFlag = "T";
        mResultParam.mLBSLocation = cacheLocation;
        mResultParam.mLocationMode = "cache";
        
        LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, cacheLocation);
        printLog();
    }

    /**
     * The listener receives the primary error code gdErrorCode; the Wi-Fi code only goes into
     * mResultParam.
     */
    private void onWifiLocationFailed(int gdErrorCode, int errorCode) {
        initParamOnWifiLocationFailed(gdErrorCode, errorCode);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation, gdErrorCode));
        }
        printLog();
    }

    private void onWifiLocationUpdate(LBSLocation location) {
        LoggerFactory.getTraceLogger().info(TAG, "tryToGetLocationByWifi, latitude=" + location.getLatitude() + ",longitude=" + location.getLongitude()
                + ",accuracy=" + location.getAccuracy() + ",bizType=" + mResultParam.mBizType);
        // Forces the optimize step to be skipped and saves the primary request's current error
        // code, so onListenerCallBack can restore it.
        mOptimize = "F";
        mResultParam.isCompensation = "T";
        mAmapErrorCode = mResultParam.mErrorCode;
        LBSUtil.startThreadInThreadPool(initOptimizeLocationRunnable(location));
    }

    /**
     * The log is built from mResultParam at call time, so every field has to be set before this
     * call.
     */
    private void printLog() {
        LoggerFactory.getTraceLogger().info(TAG, "printLog, isFromInner="+isFromInner);
        if (!isFromInner) {
            LBSLogManager.printLog(mResultParam.initLocationLog());
        }
    }

    /**
     * With the "later" switch on, the request goes out at once and any permission prompt waits
     * until a failure (showLocationAuthGuide). Otherwise, for biz types with the guide switch, the
     * request goes out only when the app permission and GPS are both on. If not, the no-auth
     * failure is reported first, and a permission request follows.
     */
    private void requestLocationFromLBS() {
        if (LBSSwitchConfig.isCONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY()) {
            requestOnceLocationFromLBS();
            return;
        }
        // 定位权限引导
        if (LBSSwitchConfig.isCONFIG_KEY_LOCATION_AUTHGUIDE_KEY(mResultParam.mBizType)) {
            boolean appPermissionOpen = LBSCommonUtil.isAppPermissionOPen();
            boolean gpsOpen = LBSCommonUtil.isGpsSwitchOPen();
            if(appPermissionOpen && gpsOpen){
                requestOnceLocationFromLBS();
            }else {
                // Here the switch check takes the biz type as an argument, while the Wi-Fi and
                // failure paths compare mBizType to a single config value.
                if(LBSSwitchConfig.fl_lbs_exp_white_biz(mResultParam.mBizType)){
                    MPFullLinkWrapper.logException(MPFullLinkWrapper.createLogException(mResultParam));
                }
                noAuthErrorCallBack(appPermissionOpen, gpsOpen);
                requestPermission(gpsOpen, "LBS-" + mResultParam.mBizType);
                
            }
        } else {
            requestOnceLocationFromLBS();
        }
    }
    
    private void requestOnceLocationFromLBS() {
        LoggerFactory.getTraceLogger().info(TAG, "requestOnceLocationFromLBS, start");
        // The listener is stored before the request starts, so it exists before any callback can
        // arrive.
        mLBSLocationListener = initLBSLocationInnerListener();
        mLocationManager.startOnceLocation(mLBSLocationListener, initLBSOnceLocationParam());
    }

    private void requestPermission(boolean gpsOpen, String bizType) {
        // Nothing is requested unless MPPermissionUtils reports that a permission is defined.
        if (!MPPermissionUtils.isPermissionDefined()) {
            return;
        }
        PermissionUtils.tryRequestPermission(gpsOpen,bizType);
    }

    /**
     * Runs after a failure has been reported and logged. For biz types in the later-guide list, it
     * requests permission only when the app permission or the GPS switch is off.
     */
    private void showLocationAuthGuide() {
        if (LBSSwitchConfig.isConfigContainsBizType(mResultParam.mBizType, "locate_authguide_later_biztype_list")) {
            boolean appPermissionOpen = LBSCommonUtil.isAppPermissionOPen();
            boolean gpsOpen = LBSCommonUtil.isGpsSwitchOPen();
            if (appPermissionOpen && gpsOpen){
               return; 
            } 
            requestPermission(gpsOpen, "LBS-" + mResultParam.mBizType);
        }
    }
    
    /**
     * Cache-only rule: there is no timeout tracker, no fresh request and no printLog; a miss is
     * reported with the cache-null error code.
     */
    private void startLocationWithCache() {
        LBSLocation location = getLBSLocationListFromCache(mLocationRequest.getCacheTimeInterval());
        LoggerFactory.getTraceLogger().info(TAG, "startLocationWithCache, cacheLocation=" + location + ",bizType=" + mResultParam.mBizType);
        if (location != null) {
            LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, location);
        } else {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                    LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL));
        }
    }

    private void startLocationWithCacheAndRpc() {
        // The tracker starts before the cache lookup, so the timeout covers the whole request,
        // including the cache read.
        startTimeoutTracker();
        LBSLocation cacheLocation = getLBSLocationListFromCache(mLocationRequest.getCacheTimeInterval());
        if (cacheLocation != null) {
            onLocationCacheExist(cacheLocation);
        } else {
            requestLocationFromLBS();
        }
    }

    private void startTimeoutTracker() {
        LoggerFactory.getTraceLogger().info(TAG, "startTimeoutTracker, isFromInner="+isFromInner);
        if (!isFromInner) {
            // The tracker is built with the same listener and handler as the result callbacks and
            // starts at once.
            mTimeOutTracker = new TimeOutTracker(mOnLBSLocationListener, mLocationRequest.getmCallBackHandler(),
                    mResultParam.mBizType, mLocationRequest.getTimeOut());
            mTimeOutTracker.start();
        }
    }
    
    /**
     * Wi-Fi-only fallback after the primary fix fails. A Wi-Fi success goes through
     * onWifiLocationUpdate. A Wi-Fi failure ends either in the resident fallback or as a plain
     * failure, depending on the biz config list.
     */
    private void tryToGetLocationByWifi(final int gdErrorCode) {
        LBSWifiLocationListener locationListener = new LBSWifiLocationListener() {

            @Override
            public void onLocationFailed(int errorCode) {
                if (LBSSwitchConfig.isConfigContainsBizType(mResultParam.mBizType, "need_resident_location_compensation")) {
                    locateWithResidentWhenWifiLocationFailed(gdErrorCode, errorCode);
                } else {
                    onWifiLocationFailed(gdErrorCode, errorCode);
                }
                // 白名单业务上报wifi定位失败
                if(LBSSwitchConfig.getSwitchValueFromConfigService("fl_lbs_exp_white_biz", "utilities").equals(mResultParam.mBizType)){
                    MPFullLinkWrapper.logException(MPFullLinkWrapper.lbs_wifi_error(errorCode, mResultParam));
                }
            }

            @Override
            public void onLocationUpdate(LBSLocation location) {
                onWifiLocationUpdate(location);
            }
        };
        LBSWifiLocation lbsWifiLocation = new LBSWifiLocation(mResultParam.mBizType, locationListener);
        lbsWifiLocation.tryToGetLocationByWifi();
    }

    /**
     * Starts Wi-Fi and GPS together and lets getCompensationFlag pick the answer. For example, if
     * GPS succeeds first (flag 1), a later Wi-Fi success is only cached; if Wi-Fi fails first
     * (flag 2), a later GPS success is still delivered.
     */
    private void tryToGetLocationWithWifiAndGps(final int gdErrorCode) {
        LBSWifiLocationListener locationListener = new LBSWifiLocationListener() {
            @Override
            public void onLocationFailed(int errorCode) {
                int compensationFlag = getCompensationFlag(false);
                if (compensationFlag != 0 && compensationFlag != 1) {
                    onWifiLocationFailed(gdErrorCode, errorCode);
                }
            }

            @Override
            public void onLocationUpdate(LBSLocation location) {
                int compensationFlag = getCompensationFlag(true);
                if (compensationFlag == 0 || compensationFlag == 2) {
                    onWifiLocationUpdate(location);
                } else {
                    // Flag 1 means GPS already delivered a fix, so this later Wi-Fi fix is kept in
                    // the cache only.
                    CacheManager.getInstance().addLBSLocationToCache(location);
                }
            }
        };
        LBSWifiLocation lbsWifiLocation = new LBSWifiLocation(mResultParam.mBizType, locationListener);
        lbsWifiLocation.tryToGetLocationByWifi();
        compensationLocationWithGps();
    }
    
    /**
     * A null result is treated as error code 81 with no location object and request mode -1.
     */
    private void wrapLBSLocationFailed(LBSLocationResult locationResult) {
        int errorCode = locationResult == null ? 81 : locationResult.errorCode;
        mResultParam.mErrorCode = String.valueOf(errorCode);
        mResultParam.mAMapLocation = locationResult == null ? null : locationResult.amapLocation;
        mResultParam.mRequestMode = locationResult == null ? -1 : locationResult.locationMode;

        // When compensation applies, the listener hears nothing here; the Wi-Fi path, raced with
        // GPS for biz types in the config list, answers later.
        if (isNeedWifiLocation(errorCode)) {
            if (LBSSwitchConfig.isConfigContainsBizType(mResultParam.mBizType, "locate_with_gps_when_location_failed")) {
                tryToGetLocationWithWifiAndGps(errorCode);
            } else {
                tryToGetLocationByWifi(errorCode);
            }
        } else {
            mResultParam.mTimeOut = isLocationTimeout();
            mResultParam.mLocatingInterval = getIntervalTime();
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
            LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationFailed, biztype=" + mResultParam.mBizType);
            if (LBSSwitchConfig.getSwitchValueFromConfigService("fl_lbs_exp_white_biz", "utilities").equals(mResultParam.mBizType)) {
                MPFullLinkWrapper.logException(MPFullLinkWrapper.errorCode(errorCode, mResultParam));
            }
           
            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                        LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation,errorCode));
            }
            printLog();
            // 打印完定位日志和流程日志之后，提示用户需要检查定位权限
            showLocationAuthGuide();
        }
    }
    

    /**
     * Reached only when Wi-Fi failed before GPS. The listener receives the primary error code
     * parsed from mErrorCode (for example "12" gives 12, and non-numeric text gives -1); the GPS
     * code is kept only in mResultParam.
     */
    private void wrapLBSLocationFailedWithGps(LBSLocationResult locationResult) {
        LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationFailedWithGps, biztype=" + mResultParam.mBizType +", gpsErrorcode="+locationResult.errorCode);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.gpsCompensationErrorCode = String.valueOf(locationResult.errorCode);
        mResultParam.isGpsCompensation = "T";
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                    LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation, changeStringToIntError(mResultParam.mErrorCode)));
        }
        printLog();
    }

    /**
     * A result without a location becomes error -2. A real fix clears mOptimize and
     * mAmapErrorCode, so the config decides optimization and no compensation code is carried over;
     * the runnable then finishes on the thread pool.
     */
    private void wrapLBSLocationUpdate(LBSLocationResult locationResult) {

        LBSLocation location = locationResult == null ? null : locationResult.location;
        mResultParam.mAMapLocation = locationResult == null ? null : locationResult.amapLocation;
        mResultParam.mRequestMode = locationResult == null ? -1 : locationResult.locationMode;

        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "wrapLocationUpdate, location==null");
            mResultParam.mTimeOut = isLocationTimeout();
            mResultParam.mErrorCode = "-2";
            mResultParam.mLocatingInterval = getIntervalTime();
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, LBSUtil.initLBSLocationErrorResult(-2));
            }
            printLog();
            return;
        }
        mOptimize = "";
        mAmapErrorCode = "";
        LBSUtil.startThreadInThreadPool(initOptimizeLocationRunnable(location));
    }

    /**
     * GPS compensation success, delivered on the calling thread. Unlike the runnable path, it
     * neither optimizes the fix nor adds it to the cache.
     */
    private void wrapLBSLocationUpdateWithGps(LBSLocationResult locationResult) {
        mOptimize = "F";
        mResultParam.isGpsCompensation = "T";
        mAmapErrorCode = mResultParam.mErrorCode;
        LBSLocation location = locationResult.location;
        // A GPS result without a location reports the primary error code, parsed with
        // changeStringToIntError.
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationUpdateWithGps, location==null");
            mResultParam.mTimeOut = isLocationTimeout();
            mResultParam.mLocatingInterval = getIntervalTime();
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                        LBSUtil.initLBSLocationErrorResult(changeStringToIntError(mResultParam.mErrorCode)));
            }
            printLog();
            return;
        }
        double oldLatitude = location.getLatitude();
        double oldLongitude = location.getLongitude();
        // Rounds to six decimals through text, so 30.1234567 becomes 30.123457. If parsing the
        // formatted text throws (String.format follows the default locale), the unrounded values
        // stay in place.
        try {
            oldLatitude = Double.parseDouble(String.format("%.6f", oldLatitude));
            oldLongitude = Double.parseDouble(String.format("%.6f", oldLongitude));
            location.setLatitude(oldLatitude);
            location.setLongitude(oldLongitude);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationUpdateWithGps, error=" + e);
        }
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
        mResultParam.mLBSLocation = location;
        mResultParam.mLocationMode = "lbs";
        mResultParam.mSdkFlag = "T";
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, location);
        }
        printLog();
        LoggerFactory.getTraceLogger().info(TAG, "onListenerCallBack, end");
    }

    /**
     * Synchronous cache read that does not go through startLocation or the timeout tracker; it
     * only sets mLocationMode to "cache".
     */
    public LBSLocation getLastKnownLocation() {
        mResultParam.mLocationMode = "cache";
        // 默认用AMap缓存，needAmapLastKnownLocation不为true时不检查AMap缓存
        Map<String, Object> extraInfo = mLocationRequest.getExtraInfo();
        // The cache check runs when the key is absent or holds "true"; for example, "false" skips
        // it and reads CacheManager only.
        if (extraInfo == null || !extraInfo.containsKey("needAmapLastKnownLocation") || "true".equals((String) extraInfo.get("needAmapLastKnownLocation"))) {
            LBSUtil.checkAMapCache(mContext);
        }
        return mCacheManager.getLBSLocationFromCache(mLocationRequest.getCacheTimeInterval());
    }

    /**
     * Must be called before startLocation, because startTimeoutTracker reads the flag when the
     * request starts.
     */
    public void setFromInner(boolean isFromInner) {
        this.isFromInner = isFromInner;
    }

    public void startLocation() {
        // 请求规则为只取缓存时，直接读缓存
        if ((mResultParam.mRequestRule & 0xf) != 1) {
            startLocationWithCacheAndRpc();
        } else {
            startLocationWithCache();
        }
    }
}
