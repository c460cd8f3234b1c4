/*
 * Keeps a map from caller-chosen socket ids to BluetoothSocketService instances and routes each
 * API call either to that service or to one of three broadcast receivers for discovery, connection
 * and bonding. onCreate must run first, since it stores the context and registers the connection
 * and bond receivers. setBluetoothCallback must run before any socket call, because those calls
 * report through mCallback. The caller's callback is wrapped so every event is logged, and a
 * disconnect event also removes and destroys the matching socket entry. onDestroy stops discovery,
 * tears down the receivers and every socket, and clears the flag so onCreate can run again.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.bluetoothsdk.BluetoothHelper;
import com.alipay.android.phone.bluetoothsdk.Logger;
import com.alipay.android.phone.bluetoothsdk.bt.api.BluetoothSocketCallback;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnBondStateListener;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnSendMessageListener;
import com.alipay.android.phone.bluetoothsdk.task.BluetoothSocketService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 外观模式维护蓝牙service
 */
public class BluetoothServiceImpl implements BluetoothService {
    private static final String TAG = "BluetoothServiceImpl";
    private Context mContext;
    private BluetoothSocketCallback mCallback;// 所有回调出口处理的封装类
    /**
     * Keyed by socket id; a concurrent map lets the callback wrapper and getConnectedDevices
     * iterate while entries are added or removed.
     */
    private Map<String, BluetoothSocketService> mSocketServiceManager = new ConcurrentHashMap<>();

    /**
     * 客户端处理
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // 扫描广播
    private BluetoothDiscoveryReceiver mDiscoveryReceiver = new BluetoothDiscoveryReceiver();
    // 接收连接状态广播
    private BluetoothConnectionReceiver mConnectionReceiver = new BluetoothConnectionReceiver();
    /**
     * Handles pair and unpair requests and supplies the list of paired devices.
     */
    private BluetoothBondReceiver mBondReceiver = new BluetoothBondReceiver();
    /**
     * Makes repeated onCreate calls no-ops until onDestroy resets it.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean(false);


    /**
     * 关闭socket
     */
    private boolean closeBluetoothSocketInner(String socketId) {
        // The entry is removed before destroy, so the id is free for reuse at once, and a second
        // close finds nothing and returns false.
        BluetoothSocketService remove = mSocketServiceManager.remove(socketId);
        if (remove == null) {
            return false;
        }
        remove.destroy();
        return true;
    }

    /**
     * Every event is logged and forwarded to the caller's callback; only onConnectionChanged adds
     * behaviour of its own.
     */
    private BluetoothSocketCallback createCallbackWrapper(final BluetoothSocketCallback bluetoothSocketCallback) {
        return new BluetoothSocketCallback() {
            @Override
            public void onConnectionChanged(String address, boolean isConnected) {
                Logger.d(TAG, "onConnectionChanged#address:" + address + "; isConnected:" + isConnected);
                // The caller hears of the change before local cleanup, while the matching socket
                // entry is still in the map.
                bluetoothSocketCallback.onConnectionChanged(address, isConnected);
                // 本地socket与设备连接状态同步
                String socketId = null;
                // Matches by remote address and stops at the first hit, so if two socket ids
                // target one device, a single disconnect cleans up only one of them.
                for (BluetoothSocketService bt : mSocketServiceManager.values()) {
                    if (bt.getBluetoothSocket() != null && TextUtils.equals(bt.getBluetoothSocket().getRemoteDevice().getAddress(), address)) {
                        socketId = bt.socketId();
                        break;
                    }
                }
                // A connect event needs no local change, because sockets are opened only through
                // connect.
                if (isConnected) {
                    return;
                } else {
                    if (TextUtils.isEmpty(socketId)) {
                        return;
                    }
                    // remove returns null if closeBluetoothSocket or onDestroy got there first, so
                    // only one path destroys a given service.
                    BluetoothSocketService bt = mSocketServiceManager.remove(socketId);
                    if (bt == null) {
                        return;
                    }
                    // The state change is reported only if the service still says it is connected,
                    // and it goes through mCallback, this same wrapper, so it is logged too.
                    if (bt.isConnected()) {
                        mCallback.onSocketStateChanged(socketId, false, Response.DEVICE_DISCONNECTED);// 连接状态改变通知
                    }
                    bt.destroy();
                }
            }

            @Override
            public void onDeviceFound(Collection<BluetoothDeviceMirror> deviceMirrors) {
                Logger.d(TAG, "onDeviceFound#deviceMirrors:" + JSON.toJSON(deviceMirrors));
                bluetoothSocketCallback.onDeviceFound(deviceMirrors);
            }

            @Override
            public void onError(String socketId, Response.Message errorMessage) {
                Logger.d(TAG, "onError#socketId:" + socketId + "; code:" + errorMessage.code + "；message" + errorMessage.message);
                bluetoothSocketCallback.onError(socketId, errorMessage);
            }

            @Override
            public void onListening(String socketId) {
                Logger.d(TAG, "onListening#socketId:");
                bluetoothSocketCallback.onListening(socketId);
            }

            @Override
            public void onMessage(String socketId, byte[] msg) {
                // The bytes are decoded with the platform default charset, and only for the log
                // text.
                Logger.d(TAG, "onMessage#socketId:" + socketId + "; bytes:" + new String(msg));

                bluetoothSocketCallback.onMessage(socketId, msg);
            }

            @Override
            public void onSendMessage(String socketId, boolean success, Response response) {
                Logger.d(TAG, "onSendMessage#socketId:" + socketId + "; success:" + success + "; response：" + response.toJSONObject());

                bluetoothSocketCallback.onSendMessage(socketId, success, response);
            }

            @Override
            public void onSocketStateChanged(String socketId, boolean isOpen, Response.Message message) {
                Logger.d(TAG, "onSocketStateChanged#socketId:" + socketId + ",isOpen:" + isOpen + ",message:" + message.toString());

                bluetoothSocketCallback.onSocketStateChanged(socketId, isOpen, message);
            }
        };
    }

    @Override
    public void cancelBluetoothPair(String deviceId, OnBondStateListener listener) {
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(deviceId);
        if (remoteDevice == null) {
            listener.onBondStateChanged(deviceId, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }
        mBondReceiver.cancelBluetoothPair(remoteDevice, listener);
    }

    @Override
    public Response closeBluetoothSocket(String socketId) {
        // Every outcome is reported twice: once as the returned Response and once through
        // mCallback.
        boolean success = closeBluetoothSocketInner(socketId);
        Response response;
        if (!success) {
            response = Response.error(Response.SOCKET_NO_EXISTED);
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
        } else {
            // A successful close is reported as a socket state change with the CLOSE_BY_API
            // reason.
            response = Response.success();
            // 主动关闭回调
            mCallback.onSocketStateChanged(socketId, false, Response.CLOSE_BY_API);
        }
        return response;
    }

    @Override
    public Response connect(String socketId) {
        BluetoothSocketService bt = mSocketServiceManager.get(socketId);
        if (bt == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        }

        // An already connected socket returns success without calling connect again.
        if (bt.getBluetoothSocket() != null && bt.getBluetoothSocket().isConnected()) {
            return Response.success();
        }

        // 连接前停止扫描
        if (mBluetoothAdapter.isDiscovering()) {
            // Stopping discovery also unregisters the discovery receiver, so found-device events
            // stop until the next scan.
            stopBluetoothDevicesDiscovery();
        }

        // Success here only means that connect was requested; this method does not look at its
        // outcome.
        bt.connect();
        return Response.success();
    }

    @Override
    public Response createBluetoothSocket(String remoteAddress, String socketId, SocketParam param) {
        // A duplicate id is rejected; creating "s1" twice makes the second call get SOCKET_EXISTED
        // through both the callback and the return value.
        BluetoothSocketService bluetoothSocketService = mSocketServiceManager.get(socketId);
        if (bluetoothSocketService != null) {
            mCallback.onError(socketId, Response.SOCKET_EXISTED);// 连接已经存在
            return Response.error(Response.SOCKET_EXISTED);
        }
        bluetoothSocketService = new BluetoothSocketService(socketId);
        // The callback is set only here, so a later setBluetoothCallback call does not reach
        // services that already exist.
        bluetoothSocketService.setCallback(mCallback);
        bluetoothSocketService.setParam(remoteAddress, param);
        mSocketServiceManager.put(socketId, bluetoothSocketService);
        return Response.success();

    }

    @Override
    public Collection<BluetoothDeviceMirror> getBluetoothDevices() {
        return mDiscoveryReceiver.getDeviceMirrors();
    }

    @Override
    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        return mBondReceiver.getBluetoothPairs();
    }

    @Override
    public List<BluetoothDeviceMirror> getConnectedDevices() {
        List<BluetoothDeviceMirror> devices = new ArrayList<>();
        // A device is listed only when its entry has a socket with a remote device and the service
        // reports it is connected.
        for (BluetoothSocketService item : mSocketServiceManager.values()) {
            if (item.getBluetoothSocket() == null || item.getBluetoothSocket().getRemoteDevice() == null) {
                continue;
            }
            BluetoothDevice remoteDevice = item.getBluetoothSocket().getRemoteDevice();
            if (item.isConnected()) {
                devices.add(BluetoothDeviceMirror.createMirror(remoteDevice));
            }
        }
        return devices;
    }

    @Override
    public boolean isDiscovery() {
        return mBluetoothAdapter.isDiscovering();
    }

    @Override
    public void makeBluetoothPair(String deviceId, byte[] pin, int pinType, OnBondStateListener listener) {
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(deviceId);
        if (remoteDevice == null) {
            listener.onBondStateChanged(deviceId, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }

        mBondReceiver.makeBluetoothPair(remoteDevice, pin, pinType, listener);
    }

    @Override
    public void onCreate(Context context) {
        if (mInitialized.get()) {
            return;
        }
        mContext = context;
        mDiscoveryReceiver.onCreate(context);
        mConnectionReceiver.onCreate(context);
        mBondReceiver.onCreate(context);

        // The discovery receiver is not registered here; only startBluetoothDevicesDiscovery
        // registers it.
        mConnectionReceiver.registerReceiver();
        mBondReceiver.registerReceiver();
        mInitialized.set(true);

    }

    @Override
    public void onDestroy() {
        // 重置初始化标志
        mInitialized.set(false);
        // Stops any scan and unregisters the discovery receiver before the receivers are
        // destroyed.
        stopBluetoothDevicesDiscovery();

        mDiscoveryReceiver.onDestroy();
        mBondReceiver.onDestroy();
        mConnectionReceiver.onDestroy();

        // client socket
        for (BluetoothSocketService socketService : mSocketServiceManager.values()) {
            // Sockets are destroyed without the state-change callbacks that closeBluetoothSocket
            // sends.
            socketService.destroy();
        }
        mSocketServiceManager.clear();
    }

    @Override
    public void setBluetoothCallback(final BluetoothSocketCallback socketCallback) {
        // Both receivers get the wrapper rather than the raw callback, so their events are logged
        // and disconnects trigger the socket cleanup.
        mCallback = createCallbackWrapper(socketCallback);
        mDiscoveryReceiver.setOnDeviceFoundListener(mCallback);
        // 本地监听
        mConnectionReceiver.setOnDeviceConnectionListener(mCallback);
    }

    @Override
    public Response startBluetoothDevicesDiscovery(boolean permitLocation, int interval) {
        // On API 23 and above, a scan needs location permission, which is checked against
        // mContext, so onCreate must have run first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BluetoothHelper.hasLocationPermission(mContext)) {
                return Response.error(Response.PERMISSION_DENIED);
            }
        }
        // A running scan is stopped first, so the receiver is registered again with the new
        // interval and permitLocation.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }
        // The receiver is registered before discovery starts, so it is listening before the scan's
        // first found-device broadcast.
        mDiscoveryReceiver.registerReceiver(permitLocation, interval);
        mBluetoothAdapter.startDiscovery();
        return Response.success();
    }

    @Override
    public Response stopBluetoothDevicesDiscovery() {
        // Always returns success, even when no scan was running.
        mDiscoveryReceiver.unregisterReceiver();
        mBluetoothAdapter.cancelDiscovery();
        return Response.success();
    }

    @Override
    public void write(String socketId, byte[] data, OnSendMessageListener clientCallback) {
        BluetoothSocketService bluetoothSocketService = mSocketServiceManager.get(socketId);
        if (bluetoothSocketService == null) {
            // An unknown id is reported both to the shared callback and to this call's listener.
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);// 连接不存在
            clientCallback.onSendMessage(socketId, false, Response.error(Response.SOCKET_NO_EXISTED));
            return;
        }
        // The send result reaches clientCallback from the socket service, not from this method.
        bluetoothSocketService.write(data, clientCallback);
    }

}
