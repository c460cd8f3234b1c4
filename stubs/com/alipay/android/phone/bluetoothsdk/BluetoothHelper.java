// Stand-in for the mPaaS bluetooth SDK helper (not served): the location-permission check that a
// discovery needs and the hex form of the bytes a socket received.
package com.alipay.android.phone.bluetoothsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothHelper {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return hex.toString();
    }
}
