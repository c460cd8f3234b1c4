// Stand-in for the MobTech base SDK (not served): the device facts the carrier-login utilities read,
// taken from the platform (permission check, SIM operator code).
package com.mob.base.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceHelper {
    private static DeviceHelper instance;

    private final Context context;

    private DeviceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    public boolean checkPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The SIM's MCC+MNC ("46000", ...), or null without a SIM or telephony. */
    public String getSimOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        return tm.getSimOperator();
    }
}
