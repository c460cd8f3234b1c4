// Stand-in for the mPaaS bluetooth SDK's pairing helper (not served): pairing through the platform
// BluetoothDevice; removing a bond and cancelling a pairing are hidden platform calls, reached by
// reflection. Each answers whether the platform took the request.
package com.alipay.android.phone.bluetoothsdk.bt;

import android.bluetooth.BluetoothDevice;

import com.alipay.android.phone.bluetoothsdk.Logger;

class BondUtils {
    private static final String TAG = "BondUtils";

    static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }

    static boolean setPin(BluetoothDevice device, byte[] pin) {
        return device.setPin(pin);
    }

    static boolean removeBond(BluetoothDevice device) {
        return callHidden(device, "removeBond");
    }

    static boolean cancelBondProcess(BluetoothDevice device) {
        return callHidden(device, "cancelBondProcess");
    }

    private static boolean callHidden(BluetoothDevice device, String method) {
        try {
            Object result = BluetoothDevice.class.getMethod(method).invoke(device);
            return Boolean.TRUE.equals(result);
        } catch (Exception e) {
            Logger.e(TAG, method, e);
            return false;
        }
    }
}
