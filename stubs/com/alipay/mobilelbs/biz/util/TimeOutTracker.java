// Stand-in for the LBS bundle's request time limit (SDK part, not in the tree). start() arms it; when
// the limit passes before the request is answered, the caller's listener gets the failure (no fix in
// time: LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL) and hasTimeOutExecuted then tells the module to drop
// the late result. Asking before the limit passed disarms it: the module answers itself.
package com.alipay.mobilelbs.biz.util;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

import java.util.concurrent.atomic.AtomicInteger;

public class TimeOutTracker {
    private static final String TAG = "TimeOutTracker";
    private static final int RUNNING = 0;
    private static final int TIMED_OUT = 1;
    private static final int ANSWERED = 2;
    private static final Handler TIMER = new Handler(Looper.getMainLooper());

    private final OnLBSLocationListener mListener;
    private final Handler mCallbackHandler;
    private final String mBizType;
    private final long mTimeOut;
    private final AtomicInteger mState = new AtomicInteger(RUNNING);
    private final Runnable mFire = new Runnable() {
        @Override
        public void run() {
            if (mState.compareAndSet(RUNNING, TIMED_OUT)) {
                LoggerFactory.getTraceLogger().info(TAG, "timeout, bizType=" + mBizType + ",timeout=" + mTimeOut);
                if (mListener != null) {
                    LBSUtil.onLocationFailed(mCallbackHandler, mListener,
                            LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL));
                }
            }
        }
    };

    public TimeOutTracker(OnLBSLocationListener listener, Handler callbackHandler, String bizType, long timeOut) {
        mListener = listener;
        mCallbackHandler = callbackHandler;
        mBizType = bizType;
        mTimeOut = timeOut;
    }

    public void start() {
        if (mTimeOut > 0) {
            TIMER.postDelayed(mFire, mTimeOut);
        }
    }

    public boolean hasTimeOutExecuted(String from) {
        if (mState.compareAndSet(RUNNING, ANSWERED)) {
            TIMER.removeCallbacks(mFire);
        }
        boolean timedOut = mState.get() == TIMED_OUT;
        LoggerFactory.getTraceLogger().info(TAG, from + ", timedOut=" + timedOut);
        return timedOut;
    }
}
