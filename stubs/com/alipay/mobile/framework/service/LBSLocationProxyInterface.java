// Stand-in for the mPaaS framework's old-style location interface (not served): what the tree's
// LBSLocationProxyInner implements and LBSLocationManagerProxyOldVersion calls.
package com.alipay.mobile.framework.service;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;

public interface LBSLocationProxyInterface {
    void setSdkLocationFailedisFromAPP(boolean isFromAPP);

    void doRequestLocationUpdates(Context context, boolean gps, LBSLocationListener listener, long overtime,
                                  long cacheTime, boolean onlyGps, String bizType, boolean isContinuous,
                                  String h5Flag, boolean needSpeed);

    void removeUpdates(Context context, LBSLocationListener listener);

    void removeUpdatesContinuous(Context context, LBSLocationListener listener);

    LBSLocation getLastKnownLocation(Context context);

    void setEnable(boolean enabled);

    boolean isEnable();

    void requestLocationUpdatesContinuous(Context context, boolean gps, long time, float minDistance,
                                          LBSLocationListener listener, String bizType, boolean needSpeed,
                                          String h5Flag);
}
