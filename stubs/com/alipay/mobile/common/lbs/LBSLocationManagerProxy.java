// Stand-in for the mPaaS LBS entry point (com.alipay.mobile.common.lbs, not served): hands every call
// to the tree's LBSLocationManagerProxyNewVersion, which asks the framework's LBSLocationManagerService.
package com.alipay.mobile.common.lbs;

import android.content.Context;

import com.alipay.mobile.common.lbs.proxy.AbsLBSLocationManagerProxy;
import com.alipay.mobile.common.lbs.proxy.LBSLocationManagerProxyNewVersion;

public class LBSLocationManagerProxy {
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    private AbsLBSLocationManagerProxy proxy() {
        return LBSLocationManagerProxyNewVersion.newInstance();
    }

    public void requestOnceLocation(Context context, LBSLocationListener listener, String biz, String h5Page,
                                    long cacheTimeIntervalMills, long timeOutMills, boolean needRegeo,
                                    boolean needSpeed, boolean isHighAccuracy, boolean isNeedLastKnowLocation,
                                    boolean fromAmapApp) {
        proxy().requestOnceLocation(context, listener, biz, h5Page, cacheTimeIntervalMills, timeOutMills, needRegeo,
                needSpeed, isHighAccuracy, isNeedLastKnowLocation, fromAmapApp);
    }

    public void requestContinueLocation(Context context, LBSLocationListener listener, String biz, String h5Page,
                                        long callbackInterval, float minDistance, boolean isHighAccuracy,
                                        boolean needSpeed) {
        proxy().requestContinueLocation(context, listener, biz, h5Page, callbackInterval, minDistance, isHighAccuracy,
                needSpeed);
    }

    public LBSLocation getLastKnownLocation(Context context) {
        return proxy().getLastKnownLocation(context);
    }

    public void removeUpdatesContinuous(Context context, LBSLocationListener listener) {
        proxy().removeUpdatesContinuous(context, listener);
    }
}
