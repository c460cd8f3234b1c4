/*
 * Declares the Bluetooth facade that callers use to scan, pair, and open, connect, write to and
 * close RFCOMM sockets identified by caller-chosen socket ids.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import com.alipay.android.phone.bluetoothsdk.bt.api.BluetoothSocketCallback;
import com.alipay.android.phone.bluetoothsdk.bt.api.LifeCycle;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnBondStateListener;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnSendMessageListener;

import java.util.Collection;
import java.util.List;

public interface BluetoothService extends LifeCycle {
    /**
     * The result arrives through the listener, not a return value.
     */
    void cancelBluetoothPair(String deviceId, OnBondStateListener listener);

    /**
     * Closing an id that is not open gives an error response rather than an exception.
     */
    Response closeBluetoothSocket(String socketId);

    /**
     * The id must come from an earlier createBluetoothSocket call.
     */
    Response connect(String socketId);

    /**
     * Only records the socket settings under socketId; connect opens the link.
     */
    Response createBluetoothSocket(String remoteAddress, String socketId, SocketParam param);

    /**
     * 已配对的蓝牙设备
     */
    List<BluetoothDeviceMirror> getBluetoothPairs();

    Collection<BluetoothDeviceMirror> getBluetoothDevices();

    /**
     * 已经连接上的蓝牙设备
     */
    List<BluetoothDeviceMirror> getConnectedDevices();

    boolean isDiscovery();

    /**
     * The pin bytes and pinType are passed through to the bond handling, and the result arrives
     * through the listener.
     */
    void makeBluetoothPair(String deviceId, byte[] pin, int pinType, OnBondStateListener listener);

    /**
     * 设置监听器
     */
    void setBluetoothCallback(BluetoothSocketCallback socketCallback);

    /**
     * interval and permitLocation go to the discovery receiver that reports found devices.
     */
    Response startBluetoothDevicesDiscovery(boolean permitLocation, int interval);

    Response stopBluetoothDevicesDiscovery();

    /**
     * The send outcome is reported to clientCallback.
     */
    void write(String socketId, byte[] data, OnSendMessageListener clientCallback);

}
