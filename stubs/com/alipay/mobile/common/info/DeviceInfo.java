// Stand-in for the mPaaS device info (not served): the device's ids as the RPC requests carry them.
// No UTDID or telephony ids are read here: the device id is the ANDROID_ID, the client id that
// id plus the IMSI placeholder, IMEI and IMSI are not available (empty), and the access point is the
// active network's type ("wifi", "mobile" or "none").
package com.alipay.mobile.common.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DeviceInfo {
    private static volatile DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo createInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    /** The instance made by createInstance (the framework makes it at start). */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            Context app = com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getApplicationContext();
            return createInstance(app);
        }
        return instance;
    }

    public String getmDid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public String getClientId() {
        return getImsi() + "|" + getmDid();
    }

    public String getAccessPoint() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
