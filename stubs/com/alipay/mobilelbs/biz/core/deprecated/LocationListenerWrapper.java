// Stand-in for the LBS bundle's old-interface answer helper (SDK part, not in the tree): the deprecated
// core hands a result (fix, AMap answer, error code) to an LBSLocationListener.
package com.alipay.mobilelbs.biz.core.deprecated;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.amap.api.location.AMapLocation;

public class LocationListenerWrapper {
    public static class LocationResultWrapper {
        public LBSLocation location;
        public AMapLocation amapLocation;
        public int errorCode;

        @Override
        public String toString() {
            return "LocationResultWrapper{errorCode=" + errorCode + ", location=" + location + "}";
        }
    }

    public static void doLocationUpdate(LBSLocationListener listener, LocationResultWrapper result) {
        if (listener != null && result != null) {
            listener.onLocationUpdate(result.location);
        }
    }

    public static void doLocationFailed(LBSLocationListener listener, LocationResultWrapper result) {
        if (listener != null) {
            listener.onLocationFailed(result == null ? -1 : result.errorCode);
        }
    }
}
