package com.jingyao.blelibrary;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Bluetooth low energy checks for the bike lock connection.
 */
public final class BleUtil {

    private BleUtil() {
    }

    /**
     * Whether the device has Bluetooth low energy; a null context has none.
     */
    public static boolean hasBLESupport(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
