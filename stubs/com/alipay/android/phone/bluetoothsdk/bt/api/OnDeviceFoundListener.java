// Stand-in for the mPaaS bluetooth SDK (not served): devices a discovery found.
package com.alipay.android.phone.bluetoothsdk.bt.api;

import com.alipay.android.phone.bluetoothsdk.bt.BluetoothDeviceMirror;

import java.util.Collection;

public interface OnDeviceFoundListener {
    void onDeviceFound(Collection<BluetoothDeviceMirror> devices);
}
