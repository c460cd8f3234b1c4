/*
 * Queries ConnectivityManager about the active network. It exposes the network type as a string or
 * as an int, reports whether any network is usable and whether it is wifi, and reads the APN
 * proxy. Each method catches exceptions, logs them and returns a fallback: null, -1, false or
 * null.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;

public class NetInfoHelper {
    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_MOBILE = "mobile";
    public static final String NET_TYPE_INTERNET = "internet";
    public static final String NET_TYPE_UNKNOWN = "unknown";

    /**
     * Results: null when there is no active network, "unknown" for an empty type name, and "wifi"
     * or "internet" matched case-insensitively. For mobile, the NetworkInfo extra info string is
     * returned. A mobile network without extra info, and any other type name, give null. For
     * example, "WIFI" returns "wifi".
     */
    public static String getActiveNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
            if (info == null) return null;

            String rawtype = info.getTypeName();
            if (TextUtils.isEmpty(rawtype)) return NET_TYPE_UNKNOWN;

            if (NET_TYPE_WIFI.equalsIgnoreCase(rawtype)) return NET_TYPE_WIFI;
            if (NET_TYPE_INTERNET.equalsIgnoreCase(rawtype))
                return NET_TYPE_INTERNET;

            // handle mobile
            if (NET_TYPE_MOBILE.equalsIgnoreCase(rawtype)) {
                String subtypeStr = info.getExtraInfo();
                if (!TextUtils.isEmpty(subtypeStr)) {
                    return subtypeStr;
                }
            }
        } catch (Exception e) {
            LogUtils.e("NetInfoHelper", "getActiveNetType: [ Exception " + e + " ]");
        }
        return null;
    }

    /**
     * Returns -1 when there is no active network or on an exception. Otherwise it returns the
     * ConnectivityManager TYPE_* value, for example 1 for wifi, which SyncShortLinkModeManager
     * compares against.
     */
    public static int getNetworkType(Context context) {
        int networkType = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
            if (info != null) {
                networkType = info.getType();
            }
        } catch (Exception e) {
            LogUtils.e("NetInfoHelper", "getNetworkType: [ Exception " + e + " ]");
        }
        return networkType;
    }

    public static boolean isNetAvailable(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) return false;

            //获取当前活动网络的信息
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // An active network that is connected or connecting is enough. Otherwise the wifi and
            // mobile entries are checked directly, and any exception from these lookups is
            // reported as false.
            if ((info != null) && info.isConnectedOrConnecting()) {//可以连接或者正在连接
                return true;
            }

            NetworkInfo moblie = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifi && wifi.isConnectedOrConnecting()) {
                return true;
            }
            if (moblie.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.e("NetInfoHelper", "isNetAvailable: [ Exception " + e + " ]");
        }

        return false;
    }

    public static boolean isWifiNetType(Context context) {
        boolean isWifi = false;
        try {
            // True only when getActiveNetType returns exactly "wifi", so a null result gives
            // false.
            isWifi = NET_TYPE_WIFI.equals(getActiveNetType(context));
        } catch (Exception e) {
            LogUtils.e("NetInfoHelper", "isWifiNetType: [ Exception " + e + " ]");
        }

        return isWifi;
    }

    /**
     * 获取当前APN设置的代理主机和端口号，如果没有设置，返回null
     */
    public static HttpHost getProxy() {
        HttpHost host = null;

        try {
            String hostname = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            // Android reports no proxy as a null or empty host or a port of -1. Both checks are
            // needed before a host is built.
            if (hostname != null && hostname.length() > 0 && port > 0) {
                host = new HttpHost(hostname, port);
            }
        } catch (Exception e) {
            LogUtils.e("NetInfoHelper", "getProxy: [ Exception " + e + " ]");
        }

        return host;
    }
}
