// Stand-in for the mPaaS LBS common helpers (com.alipay.mobile.common.lbs, not served): the last fix
// the LBS bundle keeps in its preferences (SecureLBSSpInner) and the age filter for it.
package com.alipay.mobile.common.lbs;

import android.content.Context;

import com.alipay.mobilelbs.biz.util.SecureLBSSpInner;

public class LBSCommonUtil {

    /** The kept fix as its preference strings and times. */
    public static class LocationSpModel {
        public String latitude;
        public String longitude;
        public String accuracy;
        public long localTime;
        public long locationTime;
    }

    public static LocationSpModel getLocationSpModel(Context context) {
        return new SecureLBSSpInner(context).getLocationSpModel();
    }

    /**
     * The location when no request is given or it is younger (by device time) than the request's
     * cache interval; else null.
     */
    public static LBSLocation filterLastKnownLocation(LBSLocationRequest request, LBSLocation location) {
        if (location == null || request == null) {
            return location;
        }
        long age = System.currentTimeMillis() - location.getLocalTime();
        return age <= request.getCacheTimeInterval() ? location : null;
    }
}
