// Stand-in for the mPaaS LBS coordinate transform factory (not served). The one location type,
// AMAP, is already in the reverse geocode's coordinate system, so its transform keeps the point.
package com.alipay.mobilelbs.biz.mpaas;

import com.alipay.mobile.mpaas.MPLocationType;

public class MPLocationTransformFactory {
    private static final MPLocationTransform SAME_SYSTEM = new MPLocationTransform() {
        @Override
        public double doTransLatitude(double latitude) {
            return latitude;
        }

        @Override
        public double doTransLongitude(double longitude) {
            return longitude;
        }
    };

    public static MPLocationTransform create(MPLocationType type) {
        switch (type) {
            case AMAP:
            default:
                return SAME_SYSTEM;
        }
    }
}
