// Stand-in for the mPaaS bluetooth SDK (not served): every event of the sockets, discovery and
// device links. Link changes and write outcomes are also answered to the caller that asked, so a
// callback that only reports socket events to a page leaves those two as they are.
package com.alipay.android.phone.bluetoothsdk.bt.api;

import com.alipay.android.phone.bluetoothsdk.bt.Response;

public abstract class BluetoothSocketCallback implements OnDeviceFoundListener, OnDeviceConnectionListener,
        OnSendMessageListener {

    public abstract void onError(String socketId, Response.Message message);

    public abstract void onListening(String socketId);

    public abstract void onMessage(String socketId, byte[] data);

    public abstract void onSocketStateChanged(String socketId, boolean isOpen, Response.Message message);

    @Override
    public void onConnectionChanged(String address, boolean isConnected) {
    }

    @Override
    public void onSendMessage(String socketId, boolean success, Response response) {
    }
}
