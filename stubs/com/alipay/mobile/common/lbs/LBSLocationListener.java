// Stand-in for the mPaaS LBS location callback (com.alipay.mobile.common.lbs, not served).
package com.alipay.mobile.common.lbs;

public interface LBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
