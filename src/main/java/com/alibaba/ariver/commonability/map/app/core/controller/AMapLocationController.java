/*
 * Wraps the AMap location client as a LocationController: doActive builds and starts one client,
 * the listener turns each fix into an H5MapLocation and hands it to onLocationChange, and
 * doDeactivate stops and destroys the client. The client field is shared by every method, so start
 * and stop calls do nothing until doActive has created it.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位
 *
 */
public class AMapLocationController extends LocationController {
    protected AMapLocationClient mLocationClient;
    protected AMapLocationClientOption mLocationOption;
    /**
     * A null fix is forwarded as null; otherwise the fix is wrapped with its SDK error code and
     * message, so failed fixes also reach onLocationChange.
     */
    protected AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            onLocationChange(location==null?null:new H5MapLocation(location,location.getErrorCode(),location.getErrorInfo()));
        }
    };

    public AMapLocationController(H5MapContainer mapContainer){
        super(mapContainer);
    }

    @Override
    protected boolean doActive() {
        try {
            if(mLocationClient==null){
                mLocationClient = new AMapLocationClient(mMapContainer.getContext());
                mLocationOption = new AMapLocationClientOption();
                //设置定位回调监听
                mLocationClient.setLocationListener(mAMapLocationListener);
                // Battery-saving mode is set before the option is applied and before
                // startLocation, so the first request already uses it.
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
                // Returns false only on the call that created the client; a later call with a live
                // client returns true without restarting it.
                return false;
            }
            return true;
        }catch (Throwable e){
            // the client constructor declares a checked exception; pass it on unchanged
            throw sneakyThrow(e);
        }
    }

    @Override
    protected boolean doDeactivate() {
        if(mLocationClient!=null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the field lets the next doActive build a fresh client instead of reusing a
        // destroyed one.
        mLocationClient = null;
        return false;
    }

    @Override
    protected boolean doStartLocation() {
        if(mLocationClient!=null) {
            mLocationClient.startLocation();
            return true;
        }
        return false;
    }

    @Override
    protected boolean doStopLocation() {
        if(mLocationClient!=null) {
            mLocationClient.stopLocation();
        }
        return false;
    }

    @Override
    protected boolean hasLocationClient() {
        return mLocationClient!=null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked, so the original Throwable is thrown as
        // is; the RuntimeException return type only lets callers write throw before the call, so
        // the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
