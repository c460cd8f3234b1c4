/*
 * Reports ACL connect and disconnect events of classic Bluetooth devices to one listener, as an
 * address and a connected flag. Call setOnDeviceConnectionListener before registerReceiver,
 * because registering does nothing without both a context from onCreate and a listener; onDestroy
 * unregisters.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alipay.android.phone.bluetoothsdk.Logger;
import com.alipay.android.phone.bluetoothsdk.bt.api.LifeCycle;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnDeviceConnectionListener;

/**
 * 设备连接广播，监听经典蓝牙的连接状态
 */
public class BluetoothConnectionReceiver extends BroadcastReceiver implements LifeCycle {
    private static final String TAG = "BluetoothConnectionReceiver";
    /**
     * 是否已注册
     */
    private volatile boolean isRegistered;
    private Context mContext;
    private OnDeviceConnectionListener mListener;

    @Override
    public void onCreate(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) && !BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            return;
        }

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }

        // On API 18 and later, where the device type can be read, devices that are not
        // classic-only are skipped; on older versions every device passes this check.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            Logger.d(TAG, "intercept bluetooth type except classic.");
            return;
        }

        boolean isConnected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(action);

        Logger.d(TAG, "address:" + device.getAddress() + "; isConnected:" + isConnected);

        // Checked after logging, so events are still logged when the listener has been set to null
        // after registration.
        if (mListener == null) {
            return;
        }

        mListener.onConnectionChanged(device.getAddress(), isConnected);
    }

    public void registerReceiver() {
        if (mContext == null || mListener == null) {
            return;
        }

        // Unregistering first prevents a double registration when this method is called again.
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mContext.registerReceiver(this, filter);
        isRegistered = true;
    }

    public void setOnDeviceConnectionListener(OnDeviceConnectionListener listener) {
        mListener = listener;
    }

    public void unregisterReceiver() {
        // The flag avoids unregistering a receiver that is not registered, which Android rejects
        // with an exception.
        if (!isRegistered) {
            return;
        }

        if (mContext != null) {
            mContext.unregisterReceiver(this);
            isRegistered = false;
        }
    }
}
