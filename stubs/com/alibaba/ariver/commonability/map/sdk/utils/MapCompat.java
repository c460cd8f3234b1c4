// Stand-in for the Ariver map compat helper (not served): keeps coordinates handed to the AMap 2D SDK in range
// (latitude clamped to [-90, 90], longitude wrapped into [-180, 180)).
package com.alibaba.ariver.commonability.map.sdk.utils;

public class MapCompat {
    public static double wrapCompatLatitude(double latitude) {
        return Math.max(-90d, Math.min(90d, latitude));
    }

    public static double wrapCompatLongitude(double longitude) {
        if (longitude >= -180d && longitude < 180d) {
            return longitude;
        }
        return ((longitude - 180d) % 360d + 360d) % 360d - 180d;
    }
}
