// Stand-in for the mPaaS bluetooth SDK's device record (not served): what a page is told of a
// device (address as deviceId, name, device type, signal strength of the last sighting).
package com.alipay.android.phone.bluetoothsdk.bt;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceMirror {
    public String deviceId;
    public String name;
    public int type;
    public int RSSI;

    public static BluetoothDeviceMirror createMirror(BluetoothDevice device) {
        BluetoothDeviceMirror mirror = new BluetoothDeviceMirror();
        mirror.deviceId = device.getAddress();
        mirror.name = device.getName();
        mirror.type = device.getType();
        return mirror;
    }
}
