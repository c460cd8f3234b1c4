/*
 * Reverse-geocodes a location that has already been obtained, preferring the shared cache over an
 * RPC. doReGeocode looks up the cache by coordinate and level and chooses a path from the request
 * rule. A cache-only rule reports whatever the cache holds. Otherwise a cache hit is reported at
 * once and a miss schedules an RPC task on the NORMAL executor. Results reach the listener through
 * LBSUtil.onReGeocoded on the request's callback handler. Along the way, mResultParam is filled
 * with timing and mode fields that printLog reads. The isFromInner flag suppresses log output and
 * sends RPC failures to ReGeocodeExceptionListener instead of the listener.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.bean.ReGeocodeParam;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.util.LBSUtil;

/**
 * Description：
 * 逆地址解析
 */
public class LBSReGeocodeModule {

    private static final String TAG = "LBSReGeocodeModule";
    private OnReGeocodeListener mOnReGeocodeListener;
    private LBSLocationRequest mLocationRequest;
    /**
     * Shared log record that the cache and RPC paths both overwrite field by field; it must hold
     * mLBSLocation for doReGeocode to do anything.
     */
    private LBSOnceResultParam mResultParam;
    /**
     * Baseline for mTotalInterval, measured when a result is reported rather than when doReGeocode
     * starts.
     */
    private long mRequestStartTime;
    /**
     * When true, printLog writes nothing, and RPC failures go to mReGeocodeErrorListener instead
     * of the listener.
     */
    private boolean isFromInner = false;
    /**
     * Only consulted for inner failures; if it is still null then, such failures produce no
     * callback at all.
     */
    private ReGeocodeExceptionListener mReGeocodeErrorListener;
    private CacheManager mCacheManager = CacheManager.getInstance();

    public LBSReGeocodeModule(OnReGeocodeListener listener, LBSLocationRequest lbsLocationRequest, LBSOnceResultParam resultParam, long startTime) {
        this(listener, lbsLocationRequest, resultParam, startTime, false);
    }

    /**
     *
     * @param listener 回调对象
     * @param request 请求对象
     * @param param  日志上报对象
     * @param startTime 开始时间
     * @param bFromInner 是否来自内部
     */
    public LBSReGeocodeModule(OnReGeocodeListener listener, LBSLocationRequest request, LBSOnceResultParam param, long startTime, boolean bFromInner) {
        this.mOnReGeocodeListener = listener;
        this.mLocationRequest = request;
        this.mResultParam = param;
        this.isFromInner = bFromInner;
        this.mRequestStartTime = startTime;
    }

    /**
     *  仅仅获取Cache，如果没有直接返回空
     * @param regeocode
     * @return
     */
    private ReGeocodeResult doReGeocodeWithCache(ReGeocodeResult regeocode) {
        LBSUtil.printReGeocodeResultLog(regeocode);
        if (regeocode != null) {
            regeocode.setFromCache(true);
        }
        // Uses the same field values as fixReGeocodeResult except the mode. The only caller passes
        // a non-null result, so success is "T" on this path.
        mResultParam.mTotalInterval = System.currentTimeMillis() - mRequestStartTime;
        mResultParam.isLocationSuccess = "T";
        mResultParam.mSdkFlag = "T";
        mResultParam.mLocationMode = "";
        mResultParam.mReGeoCodeSuccess = regeocode == null ? "F" : "T";
        mResultParam.mServiceType = "3";
        mResultParam.mReGeoCodeMode = "regeo_cache";
        mResultParam.mReGeoCodeAdcode = regeocode != null ? regeocode.getAdcode() : "";
        LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, regeocode);
        printLog();
        return regeocode;
    }

    /**
     *  获取Cache，如果没有发起rpc请求逆地址解析
     * @param regeocode
     */
    private void doReGeocodeWithCacheAndRpc(ReGeocodeResult regeocode) {
        // A hit is answered synchronously on the calling thread, but a miss is answered later from
        // an executor thread, so the listener must handle either thread.
        if (regeocode != null) {
            doReGeocodeWithCache(regeocode);
        } else {
            TaskScheduleService taskScheduleService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(initReGeocodeRunnable());
        }
    }

    /**
     * 从rpc返回后统一处理
     * @param regeocode
     * @return
     */
    private ReGeocodeResult fixReGeocodeResult(ReGeocodeResult regeocode) {
        // Records the outcome of an RPC attempt. A null result marks reverse-geocoding failure
        // while location still stays "T", because a location was already obtained.
        mResultParam.mTotalInterval = System.currentTimeMillis() - mRequestStartTime;
        mResultParam.isLocationSuccess = "T";
        mResultParam.mSdkFlag = "T";
        mResultParam.mLocationMode = "";
        mResultParam.mReGeoCodeSuccess = regeocode == null ? "F" : "T";
        mResultParam.mServiceType = "3";
        mResultParam.mReGeoCodeMode = "rpc";
        mResultParam.mReGeoCodeAdcode = regeocode != null ? regeocode.getAdcode() : "";
        return regeocode;
    }

    /**
     * 创建rpc逆地址解析任务
     * @return
     */
    private Runnable initReGeocodeRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    final ReGeocodeResult regeocode = getReGeocodeResultWithRpc();
                    // getReGeocodeResultWithRpc returns null only on a null result, which is
                    // reported the same way as a failure.
                    if (regeocode == null) {
                        // Outer callers set an error code and still receive a null callback plus a
                        // log line. Inner callers get only the error listener, and
                        // mOnReGeocodeListener is never called.
                        if (!isFromInner) {
                            mResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_SUCCESS_REGEOCODE_FAIL);
                            onListenerCallBack(null);
                        } else if (null != mReGeocodeErrorListener) {
                            mReGeocodeErrorListener.reGeocodeExceptionCallBack();
                        }
                        return;
                    }
                    onListenerCallBack(regeocode);
                } catch (Throwable e) {
                    // Exceptions, including GeocodeException from the RPC, follow the same split
                    // as the null result above.
                    LoggerFactory.getTraceLogger().error(TAG, "initReGeocodeRunnable, isFromInner=" + isFromInner + ",error=" + e);
                    if (!isFromInner) {
                        mResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_SUCCESS_REGEOCODE_FAIL);
                        onListenerCallBack(null);
                    } else {
                        if (null != mReGeocodeErrorListener) {
                            mReGeocodeErrorListener.reGeocodeExceptionCallBack();
                        }
                    }
                }
            }
        };
    }

    /**
     * fixReGeocodeResult must run before printLog, because printLog builds its log from the fields
     * it sets.
     */
    private void onListenerCallBack(ReGeocodeResult regeocode) {
        fixReGeocodeResult(regeocode);
        LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, regeocode);
        printLog();
    }

    private void printLog() {
        LoggerFactory.getTraceLogger().info(TAG, "printLog, isFromInner=" + isFromInner);
        if (!isFromInner) {
            // 普通用户日志
            LBSLogManager.printLog(mResultParam.initLocationLog());
        }
    }

    /**
     * 启动reGeocode
     */
    public void doReGeocode() {
        // Without a location the method returns silently, and no listener is ever called.
        if (mResultParam.mLBSLocation == null) {
            LoggerFactory.getTraceLogger().info(TAG, "doReGeocode, mResultParam.mLBSLocation == null");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "doReGeocode, bizType=" + mResultParam.mBizType
                + ",lat=" + mResultParam.mLBSLocation.getLatitude() + ",lon=" + mResultParam.mLBSLocation.getLongitude() + ",reGeoLevel=" + mResultParam.mReGeoCodeLevel);

        // The cache is consulted first on every path. The rule below only decides whether a miss
        // may fall through to an RPC.
        ReGeocodeResult regeocode = mCacheManager.getReGeocodeFromCache(mResultParam.mLBSLocation.getLatitude(), mResultParam.mLBSLocation.getLongitude(), mResultParam.mReGeoCodeLevel);

        // Only bits 4–7 of the rule are tested. For example, 0x11 & 0xF0 = 0x10 selects
        // cache-only, while 0x21 (giving 0x20) or 0x00 allows the RPC fallback. The cache-only
        // branch neither updates mResultParam nor prints a log.
        if ((mResultParam.mRequestRule & 0xF0) != 0x10) {
            doReGeocodeWithCacheAndRpc(regeocode);
        } else {
            LBSUtil.printReGeocodeResultLog(regeocode);
            if (regeocode != null) {
                regeocode.setFromCache(true);
            }
            LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, regeocode);
        }
    }

    /**
     * 请求Rpc逆地址解析
     * @return
     * @throws GeocodeException
     */
    public ReGeocodeResult getReGeocodeResultWithRpc() throws GeocodeException {
        // Search radius is fixed at 5000; LBSReGeocode raises any level below 6 to 6 before
        // sending.
        final ReGeocodeParam param = new ReGeocodeParam();
        param.mBizType = mResultParam.mBizType;
        param.mAreaLevel = mResultParam.mReGeoCodeLevel;
        param.mRadius = 5000.0F;
        param.mPoint = new LatLonPoint(mResultParam.mLBSLocation.getLatitude(), mResultParam.mLBSLocation.getLongitude());
        LBSReGeocode geocode = new LBSReGeocode(param);
        // The GeocodeException thrown for a failed or rejected RPC propagates to the runnable's
        // catch block.
        ReGeocodeResult regeocode = geocode.getReGeocodeByRpc();
        if (regeocode == null) {
            LoggerFactory.getTraceLogger().info(TAG, "initReGeocodeRunnable, reGeocodeResult == null");
            return null;
        }

        // The result is cached under the original coordinate and requested level before
        // chooseAdcodeByRegeoCodeLevel runs on the same object.
        mCacheManager.addReGeocodeToCache(mResultParam.mLBSLocation.getLatitude(), mResultParam.mLBSLocation.getLongitude(), regeocode, mResultParam.mReGeoCodeLevel);

        // 按逆地理级别重新确定adcode
        final int modeAdCodeMode = mResultParam.mReGeoCodeLevel;
        LBSUtil.chooseAdcodeByRegeoCodeLevel(regeocode, modeAdCodeMode);

        return regeocode;
    }

    /**
     * 设置逆地址解析异常回调
     * @param errorListener
     */
    public void setmReGeocodeErrorListener(ReGeocodeExceptionListener errorListener) {
        // Must be set before the RPC task runs for inner failures to be reported.
        this.mReGeocodeErrorListener = errorListener;
    }

    /**
     * @Description
     * 内部逆地址解析发生异常
     *
     */
    public interface ReGeocodeExceptionListener {
        /**
         * Called on the executor thread that ran the RPC task, with no detail about the failure.
         */
        void reGeocodeExceptionCallBack();
    }
}
