/*
 * Static helpers for connectivity and SIM state. Availability and Wi-Fi checks share one lookup of
 * the active network, gated on the network-state permission. SIM operator codes come from
 * DeviceHelper and are grouped into carrier types. Small string helpers convert hex, echo input
 * and render stack traces, and failed SIM or mobile-data lookups are logged and replaced by a
 * default value.
 */
package com.mob.secverify.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mob.MobCore;
import com.mob.base.device.DeviceHelper;
import com.mob.secverify.log.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

public class NetworkUtils2 {
    public static boolean isNetworkAvailable(Context context) {
        // A null context is treated as connected rather than causing a failure.
        if (context == null) return true;
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) return true;
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns null when the permission is missing, the manager is unavailable or the lookup
     * throws, so callers read null as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            if (DeviceHelper.getInstance(context).checkPermission("android.permission.ACCESS_NETWORK_STATE") && cm != null) {
                info = cm.getActiveNetworkInfo();
            }
        } catch (Throwable t) {
            // ignore
        }
        return info;
    }

    /**
     * Maps the SIM operator code to 1, 2 or 3 using fixed code lists; an unknown or null code, or
     * an exception, yields 0.
     */
    public static int getCarrierType() {
        try {
            String mnc = DeviceHelper.getInstance(MobCore.getContext()).getSimOperator();
            if ("46000".equals(mnc) || "46002".equals(mnc) || "46004".equals(mnc) || "46007".equals(mnc)) {
                return 1;
            }
            if ("46001".equals(mnc) || "46006".equals(mnc) || "46009".equals(mnc)) {
                return 2;
            }
            if ("46003".equals(mnc) || "46005".equals(mnc) || "46011".equals(mnc)) {
                return 3;
            }
        } catch (Throwable t) {
            Logger2.getInstance().errorReport(t, "[SecPure][%s][%s] ==>%s", "Util", "isMobileDataEnabled", "Check mobile data encountered exception");
        }
        return 0;
    }

    public static String getMNC() {
        try {
            return DeviceHelper.getInstance(MobCore.getContext()).getSimOperator();
        } catch (Throwable t) {
            Logger2.getInstance().errorReport(t, "[SecPure][%s][%s] ==>%s", "Util", "getMNC", "Check mobile data encountered exception");
        }
        return null;
    }

    /**
     * Returns str unchanged; key is not used.
     */
    public static String echo(int key, String str) {
        return str;
    }

    /**
     * Decodes pairs of uppercase hex digits into bytes, for example "4A" gives 4*16+10 = 74. An
     * odd trailing digit is dropped, and the bytes become text in the platform default charset.
     */
    public static String hexToString(String hex) {
        char[] hexs = hex.toCharArray();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0, n = bytes.length; i < n; i++) {
            bytes[i] = (byte) ((("0123456789ABCDEF".indexOf(hexs[2 * i]) * 16) + "0123456789ABCDEF".indexOf(hexs[2 * i + 1])) & 0xff);
        }
        return new String(bytes);
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            // getMobileDataEnabled is not public on ConnectivityManager, so it is found by
            // reflection and made accessible; any failure, including a missing method, is logged
            // and returns false.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            return (Boolean) getMobileDataEnabledMethod.invoke((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Throwable t) {
            Logger2.getInstance().errorReport(t, "[SecPure][%s][%s] ==>%s", "Util", "isMobileDataEnabled", "Check mobile data encountered exception");
        }
        return false;
    }

    public static String stackTraceToString(Throwable t) {
        // Null input gives an empty string.
        if (t == null) {
            return "";
        }

        String ret;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        ret = sw.getBuffer().toString();
        return sw.getBuffer().toString();
    }
}
