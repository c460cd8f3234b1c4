// Stand-in for the mPaaS location callback (com.alipay.mobile.mpaas, not served).
package com.alipay.mobile.mpaas;

public interface MPLocationListener {
    void onLocationUpdate(MPLocation location);

    void onLocationFailed(int errorCode);
}
