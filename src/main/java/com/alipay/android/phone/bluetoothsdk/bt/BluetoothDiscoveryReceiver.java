/*
 * Runs continuous classic Bluetooth discovery and delivers found devices to a listener in batches.
 * onReceive turns each ACTION_FOUND into a BluetoothDeviceMirror carrying its RSSI and hands it to
 * ScannerHandler. The handler keeps the latest mirror per device and delivers either at once
 * (interval 0) or from a repeating timed message on the main looper. Whenever the system finishes
 * a discovery round while the receiver is registered, a new round is started. Call onCreate and
 * setOnDeviceFoundListener before registerReceiver, which copies the listener into the handler.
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
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alipay.android.phone.bluetoothsdk.Logger;
import com.alipay.android.phone.bluetoothsdk.bt.api.LifeCycle;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnDeviceFoundListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙设备接收广播，监听周围蓝牙设备（经典蓝牙）
 */
public class BluetoothDiscoveryReceiver extends BroadcastReceiver implements LifeCycle {
    private static final String TAG = "BluetoothDiscoveryReceiver";

    private Context mContext;
    private OnDeviceFoundListener mListener;
    private volatile boolean mRegistered;
    private ScannerHandler mScannerHandler;
    private BluetoothAdapter mBluetoothAdapter;

    private void registerReceiverInner() {
        Logger.d(TAG, "registerReceiverInner");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(this, filter);
        mRegistered = true;
    }

    private void unregisterReceiverInner() {
        if (!mRegistered) {
            return;
        }
        mContext.unregisterReceiver(this);
        mRegistered = false;
    }

    /**
     * Returns the handler map's values view, so it reflects devices added later and is emptied by
     * the next registerReceiver.
     */
    public Collection<BluetoothDeviceMirror> getDeviceMirrors() {
        return mScannerHandler.getScanDevices();
    }

    @Override
    public void onCreate(Context context) {
        mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Bound to the main looper, where onReceive of a receiver registered without a handler
        // also runs, so timed flushes and broadcasts are handled on the same thread.
        mScannerHandler = new ScannerHandler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                Logger.d(TAG, "start discovery");
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                Logger.d(TAG, "finish discovery");
                // Starting a new round as soon as one finishes keeps discovery running
                // continuously; the receiver is then registered again with the same filter.
                mBluetoothAdapter.cancelDiscovery();
                mBluetoothAdapter.startDiscovery();
                unregisterReceiverInner();
                registerReceiverInner();
                break;
            case BluetoothDevice.ACTION_FOUND:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                BluetoothDeviceMirror mirror = BluetoothDeviceMirror.createMirror(device);
                // Bundle.getShort yields 0 when the RSSI extra is missing, and the value is also 0
                // when the intent has no extras at all.
                mirror.RSSI = intent.getExtras() == null ? 0 : intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);

                mScannerHandler.addBluetoothDeviceMirror(mirror);
                // Passing false delivers only when the interval is 0; otherwise delivery waits for
                // the timed FLUSH_DATA message.
                mScannerHandler.flush(false);
                break;
            default:
                break;
        }
    }

    /**
     * 注册蓝牙发现广播
     *
     * @param allowDuplicatesKey 是否包含重复数据
     * @param interval           回调数据的间隔，为0时实时回调
     */
    public void registerReceiver(boolean allowDuplicatesKey, int interval) {
        if (mContext == null) {
            return;
        }
        unregisterReceiver();

        // Devices from a previous scan session are dropped so the new session starts empty.
        mScannerHandler.clear();
        mScannerHandler.setInterval(interval);
        mScannerHandler.setAllowDuplicatesKey(allowDuplicatesKey);
        mScannerHandler.setOnDeviceFoundListener(mListener);

        registerReceiverInner();
        // Arms the first timed flush; after that, handleMessage re-arms it each time.
        mScannerHandler.prepareNextFlush();
    }

    public void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
        mListener = listener;
    }

    public void unregisterReceiver() {
        Logger.d(TAG, "unregisterReceiver");
        unregisterReceiverInner();
        mScannerHandler.cancelFlush();
    }

    private static class ScannerHandler extends Handler {
        private static final int FLUSH_DATA = 1;

        ScannerHandler(Looper looper) {
            super(looper);
        }

        private boolean mAllowDuplicatesKey;
        private int mInterval;
        private OnDeviceFoundListener mListener;
        /**
         * Devices whose key was first seen since the last flush; this list is filled only when
         * duplicates are not allowed.
         */
        private List<BluetoothDeviceMirror> mIncreasedDeviceMirror = new ArrayList<>();
        /**
         * Latest mirror per key, replaced on each sighting so the stored RSSI stays current.
         */
        private Map<String, BluetoothDeviceMirror> mDeviceMap = new ArrayMap<>();

        private void cancelFlush() {
            removeMessages(FLUSH_DATA);
        }

        private void prepareNextFlush() {
            //间隔为0时实时回调，无需定时刷新
            if (mInterval == 0) {
                return;
            }

            sendEmptyMessageDelayed(FLUSH_DATA, mInterval);
        }

        void addBluetoothDeviceMirror(BluetoothDeviceMirror mirror) {
            if (mirror == null) {
                return;
            }

            // The key joins deviceId and type as strings, so the same device reported with two
            // types gives two entries.
            String key = mirror.deviceId + mirror.type;
            // Without duplicates, only a key's first sighting is queued for the listener; later
            // sightings only update the map.
            if (!mAllowDuplicatesKey && !mDeviceMap.containsKey(key)) {
                mIncreasedDeviceMirror.add(mirror);
            }

            mDeviceMap.put(key, mirror);
        }

        public void clear() {
            if (!mDeviceMap.isEmpty()) {
                mDeviceMap.clear();
            }
            if (!mIncreasedDeviceMirror.isEmpty()) {
                mIncreasedDeviceMirror.clear();
            }
        }

        void flush(boolean preIntervalCheck) {
            // Example: with interval 500, a broadcast calling flush(false) returns here, while the
            // FLUSH_DATA message every 500 ms calls flush(true) and delivers. With interval 0,
            // every call passes this check.
            boolean interceptFlush = (mInterval != 0 && !preIntervalCheck);
            if (interceptFlush) {
                return;
            }
            if (mListener == null) {
                return;
            }
            if (mIncreasedDeviceMirror.isEmpty() && mDeviceMap.isEmpty()) {
                return;
            }

            List<BluetoothDeviceMirror> scanResults = new ArrayList<>();

            // With duplicates allowed, each flush resends every known device. Otherwise it sends
            // the queued new devices and empties the queue, so each device is delivered once per
            // registration.
            if (mAllowDuplicatesKey) {
                scanResults.addAll(mDeviceMap.values());
            } else {
                scanResults.addAll(mIncreasedDeviceMirror);
                mIncreasedDeviceMirror.clear();
            }

            if (scanResults.isEmpty()) {
                return;
            }

            Logger.d(TAG, "flush data:" + scanResults.size());
            mListener.onDeviceFound(scanResults);
        }

        public Collection<BluetoothDeviceMirror> getScanDevices() {
            return mDeviceMap.values();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLUSH_DATA) {
                flush(true);
                // Re-arming after each flush gives a repeating cycle that lasts until cancelFlush
                // removes the pending message.
                prepareNextFlush();
            }
        }

        public void setAllowDuplicatesKey(boolean allowDuplicatesKey) {
            mAllowDuplicatesKey = allowDuplicatesKey;
        }


        public void setInterval(int interval) {
            mInterval = interval;
        }

        void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
            mListener = listener;
        }
    }
}
