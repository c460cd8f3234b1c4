/*
 * Drives classic Bluetooth pairing and unpairing, one pending request at a time. makeBluetoothPair
 * stores the listener and PIN, starts bonding and arms a timeout on a handler. Once registered,
 * the receiver routes bond-state and pairing-request broadcasts back to that stored listener. A
 * terminal bond state or the timeout reports a Response to the listener, and a terminal state also
 * clears the stored listener, PIN and pending timeout. onCreate must run first, on a thread with a
 * Looper, because it creates the handler every pairing path uses; registerReceiver must be called
 * before any broadcasts arrive.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.bluetoothsdk.Logger;
import com.alipay.android.phone.bluetoothsdk.bt.api.LifeCycle;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnBondStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 配对信息广播，管理蓝牙配对建立或者取消
 */
public class BluetoothBondReceiver extends BroadcastReceiver implements LifeCycle {
    private static final String TAG = "BluetoothBondReceiver";
    /**
     * 配对接收器是否注册
     */
    private volatile boolean isRegistered;

    private static class BondHandler extends Handler {
        BondHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Bound to the looper of the thread that called onCreate; it carries the pairing timeout,
     * which finishBond removes.
     */
    private BondHandler mBondHandler;
    private Context mContext;
    /**
     * Listener of the pairing in progress; null means no pairing is pending, and onReceive then
     * ignores every broadcast.
     */
    private OnBondStateListener mListener;
    /**
     * PIN passed to makeBluetoothPair, written to the device only when the system asks for a
     * PIN-variant pairing; it may be null.
     */
    private byte[] mPin;

    private void handleBondStateChange(BluetoothDevice device, OnBondStateListener listener) {
        // BOND_BONDING is an intermediate step and leaves the pairing pending; only BOND_NONE and
        // BOND_BONDED end it.
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDING:
                Logger.d(TAG, "device bonding");
                break;
            case BluetoothDevice.BOND_NONE:
                Logger.d(TAG, "device none");
                // Falling back to no bond while a pairing is pending is reported as the user
                // refusing it.
                listener.onBondStateChanged(device.getAddress(), Response.error(Response.USER_DENIED));
                finishBond();
                mBondHandler.sendEmptyMessage(0);
                break;
            case BluetoothDevice.BOND_BONDED:
                Logger.d(TAG, "device boned");
                listener.onBondStateChanged(device.getAddress(), Response.success());
                finishBond();
                mBondHandler.sendEmptyMessage(0);
                break;
        }
    }

    private void finishBond() {
        // Passing null removes every callback and message, including the timeout Runnable posted
        // by makeBluetoothPair, so a finished pairing does not later report a timeout.
        mBondHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mPin = null;
    }

    /**
     * 处理配对确认回调
     */
    private static void handlePairingRequest(Intent intent, BluetoothDevice device, byte[] pin) {
        int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                BluetoothDevice.ERROR);
        // Only the PIN variant is answered here; any other variant gets no response from this
        // code.
        switch (pairingVariant) {
            case BluetoothDevice.PAIRING_VARIANT_PIN:
                BondUtils.setPin(device, pin);
                break;
        }
    }

    /**
     * 终止配对
     */
    public void cancelBluetoothPair(BluetoothDevice device, OnBondStateListener listener) {
        if (device == null || listener == null) {
            return;
        }

        // A device that is already unbonded counts as a successful cancel, so removeBond is not
        // called.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            listener.onBondStateChanged(device.getAddress(), Response.success());
            return;
        }

        boolean result = BondUtils.removeBond(device);

        if (result) {
            listener.onBondStateChanged(device.getAddress(), Response.success());
            return;
        }

        listener.onBondStateChanged(device.getAddress(), Response.error(Response.CANCEL_PAIR_EXCEPTION));
    }

    /**
     * 获取具有配对关系的蓝牙
     */
    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices == null || devices.isEmpty()) {
            return new ArrayList<BluetoothDeviceMirror>();
        }
        List<BluetoothDeviceMirror> bluetoothDeviceMirrors = new ArrayList<BluetoothDeviceMirror>();
        for (BluetoothDevice device : devices) {
            bluetoothDeviceMirrors.add(BluetoothDeviceMirror.createMirror(device));
        }
        return bluetoothDeviceMirrors;
    }

    /**
     * 开始配对
     */
    public void makeBluetoothPair(final BluetoothDevice device, byte[] pin, int timeout, OnBondStateListener listener) {
        if (device == null || listener == null) {
            return;
        }
        // An existing bond is reported as success at once, without storing the listener or arming
        // a timeout.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            listener.onBondStateChanged(device.getAddress(), Response.success());
            return;
        }

        // Stored before createBond so that broadcasts fired as soon as bonding starts already find
        // the listener in onReceive.
        mListener = listener;
        mPin = pin;

        boolean result = BondUtils.createBond(device);
        Logger.d(TAG, "createBond:" + result);

        if (!result) {
            listener.onBondStateChanged(device.getAddress(), Response.error(Response.PAIR_EXCEPTION));
            return;
        }

        mBondHandler.sendEmptyMessage(0);

        //超时清理
        mBondHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener and PIN are cleared when a pairing ends, so this check skips a
                // pairing that already finished.
                if (mListener == null) {
                    return;
                }

                Logger.d(TAG, "bond timeout");

                BondUtils.cancelBondProcess(device);
                mListener.onBondStateChanged(device.getAddress(), Response.error(Response.OPERATION_TIMEOUT));
            }
        }, timeout);
    }

    @Override
    public void onCreate(Context context) {
        mContext = context;
        mBondHandler = new BondHandler(Looper.myLooper());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && !BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            return;
        }

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // A null listener means no pairing is pending, so system pairing events not started here
        // are dropped.
        if (device == null || mListener == null) {
            return;
        }

        Logger.d(TAG, "onReceive" + action);

        switch (action) {
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                handleBondStateChange(device, mListener);
                break;
            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                if (mPin != null) {
                    handlePairingRequest(intent, device, mPin);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播，监听系统配对回调
     */
    public void registerReceiver() {
        if (mContext == null) {
            return;
        }

        // Unregistering first keeps this receiver from being registered twice when
        // registerReceiver is called again.
        unregisterReceiver();

        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        mContext.registerReceiver(this, intentFilter);
        isRegistered = true;
    }

    /**
     * 取消注册广播
     */
    public void unregisterReceiver() {
        // The flag guards the call because Android throws when unregistering a receiver that is
        // not registered.
        if (!isRegistered) {
            return;
        }

        mContext.unregisterReceiver(this);
        isRegistered = false;
    }
}
