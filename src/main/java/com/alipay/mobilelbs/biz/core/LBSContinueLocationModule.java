/*
 * Turns an external LBSLocationRequest and OnLBSLocationListener into a continuous session handled
 * by LBSLocationManager. startLocation builds an LBSContinueLocationParam from the request and its
 * extra info. It also creates an inner listener that relays results to the external listener
 * through the request's callback handler, then passes both to the manager. stopLocation hands the
 * manager the same inner listener. It must therefore run after startLocation; called earlier, it
 * passes null.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.amap.api.location.AMapLocation;

import java.util.Map;

/**
 * continue location
 */
public class LBSContinueLocationModule {
    private static final String TAG = "LBSOnceLocationModule";

    private LBSLocationRequest mLocationRequest;
    private OnLBSLocationListener mOnLBSLocationListener;
    /**
     * Created in startLocation and reused by stopLocation, so the manager can match the session
     * being stopped.
     */
    private LBSLocationInnerListener mLBSLocationListener;
    private LBSLocationManager mLocationManager;

    public LBSContinueLocationModule(LBSLocationRequest locationRequest, OnLBSLocationListener lbsLocationListener) {
        this.mLocationRequest = locationRequest;
        this.mOnLBSLocationListener = lbsLocationListener;
        mLocationManager = LBSLocationManager.getInstance();
    }

    /*
     * get the min distance meter 
     */
    private float getMinDistance(){
        // Returns 0 when the extras are missing or the "MIN_DISTANCE" key is absent. A value that
        // is not a Float, such as a Double 5.0, fails the cast; that failure is caught, logged,
        // and 0 is returned.
        float minDistance = 0f;
        try {
            Map<String, Object> extraInfo = mLocationRequest.getExtraInfo();
            if (extraInfo == null) {
                return minDistance;
            }
            Float tempDistance = (Float)extraInfo.get("MIN_DISTANCE");
            if (tempDistance == null) {
                return minDistance;
            } else {
                minDistance = tempDistance;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "getMinDistance, error=" + t);
        }
        return minDistance;
    }

    /**
     * inner location success listener
     */
    private LBSLocationInnerListener initContinueLBSLocationListener() {
        return new LBSLocationInnerListener() {
            @Override
            public void onLocationFailed(LBSLocationResult errorResult) {
                // A null result is reported with code 81, and no AMap location is attached.
                int errorCode = (errorResult == null ? 81 : errorResult.errorCode);
                AMapLocation aMapLocation = (errorResult == null ? null : errorResult.amapLocation);
                LoggerFactory.getTraceLogger().info(TAG, "initContinueLBSLocationListener,error code:" + String.valueOf(errorCode));
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                        LBSUtil.initLBSLocationErrorResult(aMapLocation, errorCode));
            }

            @Override
            public void onLocationUpdate(LBSLocationResult successResult) {
                // A success result without a location is passed on as a failure with code -1
                // instead of an update.
                LBSLocation lbsLocation = (successResult == null ? null : successResult.location);
                if(lbsLocation != null) {
                    LoggerFactory.getTraceLogger().info(TAG, "initContinueLBSLocationListener, location="
                            + lbsLocation.getLatitude() + "," + lbsLocation.getLongitude() + ","
                            + lbsLocation.getAccuracy() + "," + lbsLocation.getSpeed());

                    LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, lbsLocation);
                } else {
                    LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                            LBSUtil.initLBSLocationErrorResult(-1));
                }
            }
        };
    }

    /**
     * start location
     */
    public void startLocation() {
        LoggerFactory.getTraceLogger().info(TAG, "requestContinueLocation, bizType=" + mLocationRequest.getBizType()
                + ",callbackInterval=" + mLocationRequest.getCallbackInterval()
                + ", isHighAccuracy=" +mLocationRequest.isHighAccuracy());
        mLBSLocationListener = initContinueLBSLocationListener();

        LBSContinueLocation.LBSContinueLocationParam param = new LBSContinueLocation.LBSContinueLocationParam();
        // A callback interval of 0 later becomes 2000 ms in LBSContinueLocation, unless the
        // bizType has its own configured interval.
        param.interval = mLocationRequest.getCallbackInterval();
        param.bizType = mLocationRequest.getBizType();
        //需要返回方向
        param.isNeedSpeed = mLocationRequest.isNeedSpeed();
        //是否是H5
        param.isH5 = LBSUtil.isH5(mLocationRequest.getExtraInfo(), 
                mOnLBSLocationListener.getClass().getName().contains("H5Location"));
        //设置最小的距离
        param.minDistance = getMinDistance();
        // The inner listener, not the external one, is registered with the manager.
        mLocationManager.startContinueLocation(mLBSLocationListener, param);
    }

    /**
     * stop location
     */
    public void stopLocation() {
        // Before startLocation, mLBSLocationListener is still null, and that null is what gets
        // passed.
        mLocationManager.stopContinueLocation(mLBSLocationListener);
    }
}
