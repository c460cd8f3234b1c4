// Stand-in for the LBS bundle's wifi-location listener (SDK part, not in the tree): LBSWifiLocation
// answers with a fix or one of LBSUtil's WIFI_LOCATION_ERROR_* codes.
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;

public interface LBSWifiLocationListener {
    void onLocationFailed(int errorCode);

    void onLocationUpdate(LBSLocation location);
}
