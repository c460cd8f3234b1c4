// Stand-in for the Inside SDK's device info (not served): screen size from the display, a device id
// (utdid) made once and kept in the app's private preferences. IMEI and IMSI are for privileged apps
// only since Android 10, so there are none (null).
package com.alipay.android.phone.inside.common.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private volatile Context context;
    private String utdid;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    private DisplayMetrics metrics() {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }

    public synchronized String getUtdid() {
        if (utdid == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("inside_device_info", Context.MODE_PRIVATE);
            utdid = prefs.getString("utdid", null);
            if (utdid == null) {
                utdid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("utdid", utdid).apply();
            }
        }
        return utdid;
    }

    /** The id is made here without a server, so there is nothing to wait for. */
    public String getUtdidAsync() {
        return getUtdid();
    }
}
