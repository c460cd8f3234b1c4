/*
 * Adapts the location proxy interface onto the LBSLocationCoreImpl instance: each method forwards
 * its arguments to one core call, so state such as the enable flag and registered listeners lives
 * in the core, not here. One-shot requests and their removal go through the core's once-location
 * calls, continuous ones through its continuous calls, and the Context passed to the removal
 * methods is not used.
 */
package com.alipay.mobilelbs.biz.core.deprecated;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.framework.service.LBSLocationProxyInterface;

public class LBSLocationProxyInner implements LBSLocationProxyInterface {
    /**
     * Fetched once when the proxy is built and reused for every call.
     */
    private LBSLocationCoreImpl mLocationCoreImpl = LBSLocationCoreImpl.getInstance();

    @Override
    public void setSdkLocationFailedisFromAPP(boolean isFromAPP) {
        this.mLocationCoreImpl.setSdkLocationFailedisFromAPP(isFromAPP);
    }

    @Override
    public void doRequestLocationUpdates(Context context, boolean gps, LBSLocationListener listener, long overtime, long cacheTime, boolean onlyGps, String bizType, boolean isContinuous, String h5Flag, boolean needSpeed) {
        // The interface's gps flag moves after the listener in the core's parameter order; every
        // other argument keeps its position.
        this.mLocationCoreImpl.requestOnceLocation(context, listener, gps, overtime, cacheTime, onlyGps, bizType, isContinuous, h5Flag, needSpeed, false);
    }

    @Override
    public void removeUpdates(Context context, LBSLocationListener listener) {
        // Only a once-location registration is removed; a listener registered for continuous
        // updates is released through removeUpdatesContinuous.
        this.mLocationCoreImpl.removeOnceLocation(listener);
    }

    @Override
    @Deprecated
    public void removeUpdatesContinuous(Context context, LBSLocationListener listener) {
        this.mLocationCoreImpl.removeContinuousLocation(listener);
    }

    @Override
    public LBSLocation getLastKnownLocation(Context context) {
        return this.mLocationCoreImpl.getLastKnownLocation(context);
    }

    @Override
    public void setEnable(boolean enabled) {
        this.mLocationCoreImpl.setEnable(enabled);
    }

    @Override
    public boolean isEnable() {
        return this.mLocationCoreImpl.isEnable();
    }

    @Override
    @Deprecated
    public void requestLocationUpdatesContinuous(Context context, boolean gps, long time, float minDistance, LBSLocationListener listener, String bizType, boolean needSpeed, String h5Flag) {
        this.mLocationCoreImpl.requestContinousLocation(context, gps, time, minDistance, listener, bizType, needSpeed, h5Flag, false);
    }

    @Deprecated
    public void requestLocationUpdatesContinuous(Context context, boolean gps, long time, float minDistance, LBSLocationListener listener, String bizType) {
        this.requestLocationUpdatesContinuous(context, gps, time, minDistance, listener, bizType, false, "F");
        this.mLocationCoreImpl.requestContinousLocation(context, gps, time, minDistance, listener, bizType, false, "F", false);
    }

    @Deprecated
    public void requestLocationUpdatesContinuous(Context context, boolean gps, long time, float minDistance, LBSLocationListener listener) {
        // This overload has no business type, so the listener's class name, or null when the
        // listener is null, is handed to the core in its place.
        String listenerName;
        if (listener != null) {
            listenerName = listener.getClass().getName();
        } else {
            listenerName = null;
        }
        this.mLocationCoreImpl.requestContinousLocation(context, gps, time, minDistance, listener, listenerName, false);
    }
}
