// Stand-in for the mPaaS framework's location service type (not served): the service the LBS bundle
// registers under this interface name (android_phone_mobilecommon_lbs_FrameworkMetaInfo).
package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;

import java.util.concurrent.TimeUnit;

public abstract class LBSLocationManagerService extends CommonService {
    /** How old a kept fix may be and still answer a request that asks for the last location. */
    public static final long LAST_LOCATION_CACHETIME = TimeUnit.SECONDS.toMillis(30);

    public abstract LBSLocation getLastKnownLocation(LBSLocationRequest request);

    /** One fix (request.isOnceLocation()) or updates until stopLocation(listener). */
    public abstract void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener listener);

    public abstract void stopLocation(OnLBSLocationListener listener);
}
