// Stand-in for the mPaaS LBS common helpers (com.alipay.mobile.common.lbs, not served): the last fix
// the LBS bundle keeps in its preferences (SecureLBSSpInner) and the age filter for it; the app's
// location permission, the device's location switch and the BSSIDs of the last wifi scan.
package com.alipay.mobile.common.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.util.SecureLBSSpInner;

import java.util.ArrayList;
import java.util.List;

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

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static boolean hasLocationPermission() {
        Context context = context();
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAppPermissionOPen() {
        return hasLocationPermission();
    }

    /** The device's location switch (any provider on). */
    public static boolean isGpsSwitchOPen() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    /** The BSSIDs of the last wifi scan, at most max of them (none without a wifi service or permission). */
    public static List<String> getBssidList(int max) {
        List<String> bssids = new ArrayList<>();
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !hasLocationPermission()) {
            return bssids;
        }
        List<ScanResult> results = wifi.getScanResults();
        if (results == null) {
            return bssids;
        }
        for (ScanResult result : results) {
            if (bssids.size() >= max) {
                break;
            }
            if (result.BSSID != null) {
                bssids.add(result.BSSID);
            }
        }
        return bssids;
    }
}
