/*
 * Serves a one-shot request for a location plus its reverse-geocoded address. startLocation reads
 * the shared cache and answers at once when both a location and an address are cached; otherwise
 * it picks a path from the request rule, mixing cached and freshly requested parts. A fresh
 * location comes from LBSOnceLocationModule into an inner listener, which saves the fix and starts
 * LBSReGeocodeModule. That module's inner listener merges the address into the saved fix and calls
 * the caller back. Every step writes into one LBSOnceResultParam used for logging, and a
 * TimeOutTracker, once it has fired, stops later callbacks to the caller.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.os.Looper;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.TimeOutTracker;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class LBSLocationAndReGeoCodeModule {
    private static final String TAG = "LBSLocationAndReGeoCodeModule";
    /**
     * Captured when the instance is built; it is read only by getLastKnownLocation for the AMap
     * cache check.
     */
    private Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
    private OnLBSLocationListener mOnLBSLocationListener;
    private OnReGeocodeListener mOnReGeocodeListener;
    private OnLBSLocationNewListener mInnerOnLBSLocationListener;
    private OnReGeocodeListener mInnerOnReGeocodeListener;
    private long mStartTime; // 方法真正起始时间
    private LBSOnceResultParam mResultParam;
    private LBSLocationRequest mLocationRequest;

    /**
     * Null until startTimeoutTracker runs. Paths that never start a tracker cannot time out,
     * because isLocationTimeout then returns false.
     */
    private TimeOutTracker mTimeOutTracker;
    /**
     * Location mode remembered after the location step. onReGeocoded and the address failure
     * handler write it back into mResultParam, so the final log carries the location step's mode.
     */
    private String mLocationMode;

    public LBSLocationAndReGeoCodeModule(LBSLocationRequest locationRequest,
                                         OnLBSLocationListener onLBSLocationListener,
                                         OnReGeocodeListener onReGeocodeListener,
                                         long startTime) {
        mOnLBSLocationListener = onLBSLocationListener;
        mOnReGeocodeListener = onReGeocodeListener;
        mStartTime = startTime;
        mLocationRequest = locationRequest;
        // Must stay after mLocationRequest and mOnLBSLocationListener are assigned, because
        // initLBSOnceResultParam reads both.
        mResultParam = initLBSOnceResultParam();
    }

    /**
     * Fallback for case 17. A missing location reports LOCATION_ERROR_CODE_CACHE_NULL to both
     * listeners. Otherwise the cached location goes out with a null address, since startLocation
     * only reaches this case when the address was not cached.
     */
    private void commonWay(LBSLocation lbsLocation) {
        if (lbsLocation == null) {
            LBSUtil.onLocationAndReGeoFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener,
                                             LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL), null);
        } else {
            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, lbsLocation, null);
        }
    }

    /**
     * Returns true only when both parts are cached. It first fills the result param as a cache hit
     * and calls both listeners; the time since mStartTime counts as both the locating and the
     * total interval.
     */
    private boolean getLocationAndReGeoFromCache(LBSLocation lbsLocation, ReGeocodeResult reGeocodeResult) {
        if ((lbsLocation != null) && (reGeocodeResult != null)) {
            // 处理缓存结果回调 缓存结果回调 和 finally后面printLog
            mResultParam.mLocatingInterval = (System.currentTimeMillis() - mStartTime); // 取cache反而要说点时间上的消耗了
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;

            mResultParam.mLBSLocation = lbsLocation;

            mResultParam.mLocationMode = "cache"; // 设定为走cache出来
            mResultParam.mReGeoCodeMode = "regeo_cache";
            mResultParam.isLocationSuccess = "T";
            mResultParam.mSdkFlag = "T";
            mResultParam.mReGeoCodeSuccess = "T";
            mResultParam.mReGeoCodeAdcode = reGeocodeResult.getAdcode();

            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, lbsLocation, reGeocodeResult);
            // Per startLocation's case labels, a low nibble of 2 is the rpc location half of the
            // rule: 18 is 0x12, while 17 and 33 have a low nibble of 1. So rpc-location requests
            // answered from cache are still logged, and so are special biz types.
            if ((2 == (mResultParam.mRequestRule & 0xf))
                    || LBSSwitchConfig.isInCONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE(mLocationRequest.getBizType())) { // 返回cache的时候，如果是rpc，那么必须要打印日志；special的也要打印
                LBSLogManager.printLog(mResultParam.initLocationLog());
            }
            return true;
        }
        return false;
    }

    private void initInnerOnLBSLocationListener() {
        mInnerOnLBSLocationListener = new OnLBSLocationNewListener() {

            @Override
            public void onLocationUpdate(LBSLocation lbsLocation) {
                // The tracker is checked before each callback; once it has fired the caller hears
                // nothing more from here, though the address step still runs.
                mResultParam.mTimeOut = isLocationTimeout();
                // 没有逆地址回调时，定位结果在逆地址完成后再回调
                if (null != mOnReGeocodeListener && !mResultParam.mTimeOut) {
                    LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, lbsLocation);
                }
                // Must be stored before startReGeocode, because onReGeocoded reads the fix back
                // from mResultParam.
                mResultParam.mLBSLocation = lbsLocation;

                LoggerFactory.getTraceLogger().info(TAG, "onLocationUpdate, isCompensation="+mResultParam.isCompensation+",isH5="+mResultParam.isH5+",serviceType="+mResultParam.mServiceType+",amap_errorCode="+mResultParam.mErrorCode);
                // Read from the shared result param that LBSOnceLocationModule received when it
                // was built, and kept for the final log.
                mLocationMode = mResultParam.mLocationMode;

                // 发起逆地址请求
                startReGeocode();
            }

            // Does nothing; failures are handled by the error-result overload below.
            @Override
            public void onLocationFailed(int errorCode) {

            }

            @Override
            public void onLocationFailed(LBSLocationErrorResult lbsLocationErrorResult) {
                // Forwards the failure unless timed out, and logs either way. No address is
                // requested after a failed fix.
                mResultParam.mServiceType = "2";
                mResultParam.mTimeOut = isLocationTimeout();
                if (!mResultParam.mTimeOut) {
                    LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, lbsLocationErrorResult);
                }
                printLog();
            }
        };
    }

    /**
     * Builds the logging record from the request. A rule of 0 is replaced with
     * locationRpcAndReGeoRpc, so such a request runs as rpc location plus rpc address.
     */
    private LBSOnceResultParam initLBSOnceResultParam() {
        LBSOnceResultParam resultParam = new LBSOnceResultParam();
        resultParam.mServiceType = "2";
        resultParam.mBizType = mLocationRequest.getBizType();
        resultParam.mTimeoutValue = mLocationRequest.getTimeOut();
        resultParam.mCacheTimeValue = mLocationRequest.getCacheTimeInterval();
        resultParam.mReGeoCodeLevel = mLocationRequest.getReGeoLevel();
        resultParam.mReGeoCodeMode = mLocationRequest.isNeedAddress() ? "rpc" : "";
        // Evaluated on the thread that constructs the module, not on the thread that later calls
        // back.
        resultParam.mRequestInMainThread = (Thread.currentThread() == Looper.getMainLooper().getThread());
        resultParam.mRequestRule = mLocationRequest.getRequestRule();
        if (resultParam.mRequestRule == 0) {
            resultParam.mRequestRule = LBSRequestRule.locationRpcAndReGeoRpc(); //如果业务直接传入requestRule=0
        }

        if (null != mOnLBSLocationListener) {
            // Also depends on whether the listener's class name contains H5Location. With no
            // location listener, isH5 keeps its default.
            resultParam.isH5 = LBSUtil.isH5(mLocationRequest.getExtraInfo(), mOnLBSLocationListener.getClass().getName().contains("H5Location"));
        }

        LBSUtil.initPageUrlAndRequestSource(mLocationRequest, resultParam);

        return resultParam;
    }

    /**
     * Handles an address failure after a successful fix. With a regeo listener nothing happens
     * here, because the location was already sent on arrival. With only a location listener, the
     * held fix is never delivered, so the failure is logged with LOCATION_SUCCESS_REGEOCODE_FAIL
     * and, unless timed out, reported to that listener.
     */
    private LBSReGeocodeModule.ReGeocodeExceptionListener initReGeocodeExceptionListener() {
        return new LBSReGeocodeModule.ReGeocodeExceptionListener() {
            @Override
            public void reGeocodeExceptionCallBack() {
                mResultParam.mTimeOut = isLocationTimeout();
                LoggerFactory.getTraceLogger().info(TAG, "reGeocodeExceptionCallBack, mOnLBSLocationListener="+mOnLBSLocationListener+",mOnReGeocodeListener="+mOnReGeocodeListener);
                // 只有定位回调时，逆地址失败需要打印日志并回调失败
                if (mOnLBSLocationListener != null && mOnReGeocodeListener == null) {
                    // Logged as a location success unless timed out, since the fix itself did
                    // arrive.
                    mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
                    mResultParam.mTotalInterval = System.currentTimeMillis() - mStartTime;
                    mResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_SUCCESS_REGEOCODE_FAIL);
                    mResultParam.mLocationMode = mLocationMode;
                    mResultParam.mReGeoCodeSuccess = "F";
                    mResultParam.mServiceType = "2";
                    mResultParam.mReGeoCodeMode = "rpc";
                    printLog();
                    if (!mResultParam.mTimeOut)
                        LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                                                 LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_SUCCESS_REGEOCODE_FAIL));
                }
            }
        };
    }

    /**
     * Background refresh for the special path. It runs a separate module with address required, a
     * 60000 ms timeout, the rpc location plus rpc address rule, and no regeo listener. Its
     * location listener only logs, so the caller never sees this result. It goes through
     * startLocation like any request, so it may still be answered from cache.
     */
    private Runnable initRunnable() {

        return new Runnable() {
            @Override
            public void run() {
                // 后台用rpc定位（且带逆地址）再获取一次
                LBSLocationRequest thisRequest = new LBSLocationRequest();
                thisRequest.setNeedAddress(true);
                thisRequest.setCacheTimeInterval(mLocationRequest.getCacheTimeInterval());
                thisRequest.setTimeOut(TimeUnit.SECONDS.toMillis(60));
                thisRequest.setBizType(mLocationRequest.getBizType());
                thisRequest.setRequestRule(LBSRequestRule.locationRpcAndReGeoRpc());
                // 只记录日志，不回调业务方
                OnLBSLocationListener onLBSLocationListener = new OnLBSLocationListener() {
                    @Override
                    public void onLocationUpdate(LBSLocation lbsLocation) {
                        LoggerFactory.getTraceLogger().info(TAG, "lbs framework request, location="+lbsLocation);
                    }

                    @Override
                    public void onLocationFailed(int errorCode) {
                    }
                };

                // Uses its own start time, so its intervals do not include the foreground
                // request's time.
                LBSLocationAndReGeoCodeModule locationModule = new LBSLocationAndReGeoCodeModule(thisRequest, onLBSLocationListener, null, System.currentTimeMillis());
                locationModule.startLocation();
            }
        };
    }

    private void innerOnReGeocodeListener() {
        mInnerOnReGeocodeListener = new OnReGeocodeListener() {
            @Override
            public void onReGeocoded(ReGeocodeResult reGeocodeResult) {
                // Relies on mResultParam.mLBSLocation having been set before startReGeocode; both
                // callers do so.
                LBSLocation lbsLocation = mResultParam.mLBSLocation; // 定位阶段保存的结果
                lbsLocation.setReGeocodeLevel(mResultParam.mReGeoCodeLevel);

                LBSUtil.fillLBSLocationWithRegeocodeResult(lbsLocation, reGeocodeResult);

                mResultParam.mTimeOut = isLocationTimeout();

                mResultParam.mSdkFlag = "T";
                mResultParam.mServiceType = "2";
                mResultParam.mLocationMode = mLocationMode;

                // Total time runs from mStartTime through the address step. A timed-out request is
                // logged as a failure and is not called back.
                mResultParam.mTotalInterval = System.currentTimeMillis() - mStartTime; // 加上逆地址时间
                mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
                printLog();
                if (!mResultParam.mTimeOut) {
                    // A regeo listener gets only the address, since its location went out earlier.
                    // Otherwise the location listener now gets the fix carrying the address.
                    if (null != mOnReGeocodeListener)
                        LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, reGeocodeResult);
                    else
                        LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, lbsLocation);
                }
                // Saved through LBSLocationManager even after a timeout, so the work is kept for
                // later requests.
                LBSLocationManager.getInstance().saveLastKnownLocationWithOnce(lbsLocation, false, true);
            }
        };
    }

    private boolean isLocationTimeout() {
        return null == mTimeOutTracker ? false : mTimeOutTracker.hasTimeOutExecuted("LBSLocationAndReGeoCodeModule,isLocationTimeout");
    }

    /**
     * Case 17: whitelisted special biz types take the long-cache path, while other types get
     * whatever location is cached.
     */
    private void locationCacheAndReGeoCache(LBSLocation lbsLocation) {
        if (LBSSwitchConfig.isInCONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE(mLocationRequest.getBizType())) { // need SpecialWay
            specialWay();
        } else {
            commonWay(lbsLocation);
        }
    }

    /**
     * Case 33: cached location, fresh address. A tracker starts only when there is no regeo
     * listener, because then the location listener waits for the address. With a regeo listener,
     * the cached location is sent at once and no timeout applies.
     */
    private void locationCacheAndReGeoRpc(LBSLocation lbsLocation) {
        if (lbsLocation == null) {
            LBSUtil.onLocationAndReGeoFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener,
                                             LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL), null);
        } else {
            if (null != mOnReGeocodeListener) {
                LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, lbsLocation);
            } else {
                startTimeoutTracker();
            }
            // Set here because this path skips LBSOnceLocationModule; onReGeocoded later writes it
            // into the log record.
            mLocationMode = "cache";
            mResultParam.mLBSLocation = lbsLocation;
            mResultParam.isCompensation = lbsLocation.isWifiCompensation() ? "T" : "F";

            LoggerFactory.getTraceLogger().info(TAG, "onLocationUpdate, isCompensation=" + mResultParam.isCompensation+ ",isH5=" + mResultParam.isH5 +
                                                ",serviceType=" + mResultParam.mServiceType + ",amap_errorCode=" + mResultParam.mErrorCode);
            // 发起逆地址请求
            startReGeocode();
        }
    }

    /**
     * Case 18: if either cached part is missing, both are requested fresh. Otherwise the cached
     * pair is returned and logged.
     */
    private void locationRpcAndReGeocodeCache(LBSLocation lbsLocation, ReGeocodeResult reGeocodeResult) {
        if (null == lbsLocation || null == reGeocodeResult) { // 缓存为空，改走定位rpc和逆地址rpc
            locationRpcAndReGeocodeRpc();
        } else {
            mResultParam.mLocatingInterval = (System.currentTimeMillis() - mStartTime); // 取cache反而要说点时间上的消耗了
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;

            mResultParam.mLocationMode = "cache"; // 设定为走cache出来
            mResultParam.mReGeoCodeMode = "regeo_cache";
            mResultParam.isLocationSuccess = "T";
            mResultParam.mSdkFlag = "T";

            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, lbsLocation, reGeocodeResult);

            printLog();
        }
    }

    private void locationRpcAndReGeocodeRpc() {
        startTimeoutTracker();
        initInnerOnLBSLocationListener(); //should ahead of your location
        // The listener field is read when this module is built, so it must already exist.
        LBSOnceLocationModule mLBSOnceLocationModule = new LBSOnceLocationModule(
                mLocationRequest,
                mInnerOnLBSLocationListener,
                mResultParam,
                mStartTime);
        // 设置是否内部请求的标识
        mLBSOnceLocationModule.setFromInner(true);
        mLBSOnceLocationModule.startLocation();
    }

    private void printLog() {
        // Logs only rules whose low nibble is 2: 18 (0x12) logs, while 33 (0x21) does not.
        if (2 == (mResultParam.mRequestRule & 0xf)) {
            LBSLogManager.printLog(mResultParam.initLocationLog());
        }
    }

    private void specialWay() {
        // Special biz types accept a cached pair up to 365 days old (31,536,000,000 ms) at the
        // request's address level.
        LBSModel lbsModel = CacheManager.getInstance().getLBSLocationAndReGeocodeFromCache(TimeUnit.DAYS.toMillis(365), mLocationRequest.getReGeoLevel()); // 直接传入365天，取regeo结果
        LBSLocation lbsLocation = lbsModel.getmLBSLocation();
        ReGeocodeResult reGeocodeResult = lbsModel.getmReGeocodeResult();

        if (null == lbsLocation || null == reGeocodeResult) {
            // Both copies of the rule are updated, because mResultParam copied it at construction
            // and printLog reads that copy.
            mLocationRequest.setRequestRule(LBSRequestRule.locationRpcAndReGeoRpc());
            mResultParam.mRequestRule = LBSRequestRule.locationRpcAndReGeoRpc(); //直接更新mResultParam.mRequestRule的值
            locationRpcAndReGeocodeRpc();
        } else {
            // 启动线程 locationRpcAndReGeoRpc & update cache
            startLocationAndReGeoInThread();
            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, lbsLocation, reGeocodeResult);
        }
    }

    /**
     * Start rpc to location in background!
     */
    private void startLocationAndReGeoInThread() {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        executor.execute(initRunnable());
    }

    private void startReGeocode() {
        innerOnReGeocodeListener();
        LBSReGeocodeModule reGeocodeModule = new LBSReGeocodeModule(mInnerOnReGeocodeListener, mLocationRequest, mResultParam, mStartTime, true);
        // Set before doReGeocode starts, so an address failure has a handler.
        reGeocodeModule.setmReGeocodeErrorListener(initReGeocodeExceptionListener());
        reGeocodeModule.doReGeocode();
    }

    private void startTimeoutTracker() {
        // Replaces any earlier tracker; isLocationTimeout asks this tracker whether its timeout
        // has run.
        mTimeOutTracker = new TimeOutTracker(
                mOnLBSLocationListener,
                mLocationRequest.getmCallBackHandler(),
                mResultParam.mBizType,
                mLocationRequest.getTimeOut()
        );
        mTimeOutTracker.start();
    }

    /**
     * 获取支付宝本地缓存好的定位结果
     */
    public LBSLocation getLastKnownLocation() {
        Map<String, Object> extraInfo = mLocationRequest.getExtraInfo();
        // The AMap cache check runs when extraInfo is null, lacks needAmapLastKnownLocation, or
        // maps it to "true"; any other value skips it.
        if (null == extraInfo || !extraInfo.containsKey("needAmapLastKnownLocation") || "true".equals((String) extraInfo.get("needAmapLastKnownLocation"))) {
            LBSUtil.checkAMapCache(mContext);
        }
        // Uses the request's own cache interval. The address is read only for logging, and only
        // the location is returned.
        LBSModel lbsModel = CacheManager.getInstance().getLBSLocationAndReGeocodeFromCache(mLocationRequest.getCacheTimeInterval(), mLocationRequest.getReGeoLevel());
        LBSLocation lbsLocation = lbsModel.getmLBSLocation();
        ReGeocodeResult reGeocodeResult = lbsModel.getmReGeocodeResult();
        if (lbsLocation != null)
            LoggerFactory.getTraceLogger().info(TAG, "getLastKnownLocation, lat=" + lbsLocation.getLatitude() + ",lon=" + lbsLocation.getLongitude() + ",locationTime=" + lbsLocation.getLocationtime());
        if (reGeocodeResult != null)
            LoggerFactory.getTraceLogger().info(TAG, "getLastKnownLocation, adcode=" + reGeocodeResult.getAdcode());
        return lbsLocation;
    }

    public void startLocation() {
        LBSModel lbsModel = CacheManager.getInstance().getLBSLocationAndReGeocodeFromCache(mLocationRequest.getCacheTimeInterval(), mLocationRequest.getReGeoLevel());
        LBSLocation lbsLocation = lbsModel.getmLBSLocation();
        ReGeocodeResult reGeocodeResult = lbsModel.getmReGeocodeResult();
        // Cached parts are flagged as coming from cache before any path hands them out.
        if (lbsLocation != null)
            lbsLocation.setCache(true);
        if (reGeocodeResult != null)
            reGeocodeResult.setFromCache(true);

        if (getLocationAndReGeoFromCache(lbsLocation, reGeocodeResult)) // 缓存未过期时直接返回缓存结果
            return;

        // Only the low byte of the rule selects the path. Per the case labels, the low nibble is
        // the location source and the next nibble the address source, with 1 for cache and 2 for
        // rpc, so 17 is 0x11. Any other value, such as 34 (0x22), takes the default.
        switch (mResultParam.mRequestRule & 0xff) {
            case 17: // 定位cache + 逆地址cache
                locationCacheAndReGeoCache(lbsLocation);
                break;
            case 33: // 定位cache + 逆地址rpc
                locationCacheAndReGeoRpc(lbsLocation);
                break;
            case 18: // 定位rpc + 逆地址cache
                locationRpcAndReGeocodeCache(lbsLocation, reGeocodeResult);
                break;
            default: {
                locationRpcAndReGeocodeRpc();
                break;
            }
        }
    }
}
