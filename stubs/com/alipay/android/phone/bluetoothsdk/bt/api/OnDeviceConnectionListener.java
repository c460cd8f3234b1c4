// Stand-in for the mPaaS bluetooth SDK (not served): a classic device's link came up or went down.
package com.alipay.android.phone.bluetoothsdk.bt.api;

public interface OnDeviceConnectionListener {
    void onConnectionChanged(String address, boolean isConnected);
}
