/*
 * Opens and drives a classic Bluetooth socket to one remote device and reports every outcome
 * through the inherited callback. setParam must have supplied the device id and socket parameters
 * before connect. connect creates the socket on first use, checks that the device is bonded and
 * connects. It then schedules a listener task that reads the input stream and forwards each chunk
 * as its own message. write sends bytes on a pool thread. destroy's call to onDestroy closes the
 * socket, which ends the read loop.
 */
package com.alipay.android.phone.bluetoothsdk.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.alipay.android.phone.bluetoothsdk.Logger;
import com.alipay.android.phone.bluetoothsdk.bt.BluetoothMethodRouter;
import com.alipay.android.phone.bluetoothsdk.bt.Response;
import com.alipay.android.phone.bluetoothsdk.bt.api.BluetoothService;
import com.alipay.android.phone.bluetoothsdk.bt.api.BluetoothSocketCallback;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnSendMessageListener;

import java.io.IOException;
import java.io.OutputStream;

public class BluetoothSocketService extends BluetoothService {

    private BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;

    public BluetoothSocketService(String socketId) {
        super(socketId);
    }

    /**
     * Closes quietly: null is a no-op and an IOException from close is swallowed, so error paths
     * can call it without another try.
     */
    private void closeSocket(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
            Logger.d(TAG, "socket close");
        } catch (IOException e) {
            // ignore
        }
    }

    private void listenSocket() {
        execute(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }
                // The buffer is at least 1024 bytes and grows to the socket's maximum receive
                // packet size where that is larger. A reported 990 keeps 1024, while a reported
                // 4096 gives a 4096-byte buffer.
                int size = 1024;
                // 安卓版本大于等于23时，才有此方法
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int maxReceivePacketSize = mBluetoothSocket.getMaxReceivePacketSize();
                    size = Math.max(size, maxReceivePacketSize);
                }
                final int inputSize = size;
                byte[] buffer = new byte[inputSize];
                try {
                    getCallback().onListening(socketId());
                    int len = 0;
                    // Blocks for the life of the connection and holds one pool thread meanwhile;
                    // -1 (end of stream) leaves the loop with no callback.
                    while ((len = mBluetoothSocket.getInputStream().read(buffer)) != -1) {

                        Logger.d(TAG, "receive#len" + len + "; size:" + inputSize);
                        // Each chunk is copied into an array of exactly len bytes because buffer
                        // is reused by the next read.
                        byte[] message = new byte[len];
                        System.arraycopy(buffer, 0, message, 0, len);
                        getCallback().onMessage(socketId(), message);
                    }
                } catch (IOException e) {

                    // After destroy, the read fails because onDestroy closed the socket; that case
                    // returns silently instead of reporting an interruption.
                    if (!isRunning()) {
                        Logger.d(TAG, "socket has closed");
                        return;
                    }
                    // Any other read failure is treated as the link dropping: the socket is closed
                    // and SERVER_SOCKET_INTERRUPTED is reported.
                    closeSocket(mBluetoothSocket);
                    getCallback().onError(socketId(), Response.SERVER_SOCKET_INTERRUPTED);
                    Logger.d(TAG, "server socket has intercepted");
                }
            }
        });

    }

    /**
     * Runs the whole sequence on a pool thread and returns at once, so results arrive only through
     * the callback. The order is: create the socket if none exists, require a bonded device, skip
     * if already connected, connect, report, then listen.
     */
    public void connect() {
        execute(new Runnable() {
            @Override
            public void run() {
                // 校验绑定设备关联的socket状态
                if (mBluetoothSocket == null) {
                    if (!createBluetoothSocket()) {
                        Logger.d(TAG, "BluetoothSocket is null");
                        return;
                    }
                }
                // 检测对端设备
                if (mBluetoothDevice == null) {
                    getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
                    return;
                }
                // 检测对端设备是否绑定, 如果未绑定则不走下面
                if (mBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Pairing is never started here; an unbonded device fails with NOT_PAIR before
                    // any connection attempt.
                    getCallback().onError(socketId(), Response.NOT_PAIR);
                    return;
                }
                // 发起连接
                if (mBluetoothSocket.isConnected()) {
                    // When already connected this returns with no callback and no second listener,
                    // so repeated connect calls do not start parallel read loops.
                    return; // do nothing
                }
                try {
                    mBluetoothSocket.connect();
                    // connect blocks until it succeeds or throws; the state afterwards is reported
                    // with CONNECT_ERROR passed as the accompanying code.
                    getCallback().onSocketStateChanged(socketId(), mBluetoothSocket.isConnected(),
                        Response.CONNECT_ERROR);
                } catch (IOException e) {
                    // The failed socket is closed and cleared, so the next connect creates a
                    // new one.
                    closeSocket(mBluetoothSocket);
                    mBluetoothSocket = null;
                    Logger.e(TAG, "connect", e);
                    getCallback().onError(socketId(), Response.CONNECT_ERROR);
                    return; // connect error, 直接返回
                }
                // Listening is scheduled as a separate pool task only after a successful connect.
                listenSocket();
            }

        });
    }

    /**
     * Validates the stored device id and then stores both the device and the socket in fields.
     * Each failure reports one specific code to the callback and returns false.
     * checkBluetoothAddress accepts only the upper-case colon form, such as 00:11:22:AA:BB:CC. On
     * API 18 and above, only classic and dual-mode devices pass. A null socket parameter, a null
     * socket or any exception from the router all end as UNKNOWN_SOCKET_PARAM.
     */
    public boolean createBluetoothSocket() {
        // 校验对端蓝牙设备是否合法
        if (!BluetoothAdapter.checkBluetoothAddress(getDeviceId())) {
            getCallback().onError(socketId(), Response.ILLEGAL_DEVICE_ADDRESS);
            return false;
        }
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothDevice = btAdapter.getRemoteDevice(getDeviceId());
        if (mBluetoothDevice == null) {
            getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int deviceType = mBluetoothDevice.getType();
            if (deviceType != BluetoothDevice.DEVICE_TYPE_CLASSIC
                        && deviceType != BluetoothDevice.DEVICE_TYPE_DUAL) {
                getCallback().onError(socketId(), Response.DEVICE_NOT_SUPPORT);
                return false;
            }
        }
        boolean success = false;
        if (getSocketParam() != null) {
            try {
                mBluetoothSocket = BluetoothMethodRouter.createBluetoothSocket(mBluetoothDevice,
                    getSocketParam());
                if (mBluetoothSocket != null) {
                    success = true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "createBluetoothSocket", e);
                success = false;
            }
        }
        if (!success) {
            getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
        }
        return success;
    }

    public BluetoothSocket getBluetoothSocket() {
        return mBluetoothSocket;
    }

    public boolean isConnected() {
        return mBluetoothSocket != null && mBluetoothSocket.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Closes the input stream, the output stream and then the socket. Closing unblocks the
        // read in listenSocket, whose IOException is then ignored because destroy has already
        // cleared the running flag.
        if (mBluetoothSocket == null) {
            return;
        }
        try {
            mBluetoothSocket.getInputStream().close();
            mBluetoothSocket.getOutputStream().close();
            mBluetoothSocket.close();
        } catch (IOException e) {
            Logger.e(TAG, "onDestroy", e);
        }
    }

    /**
     * Sends on a pool thread and returns at once. listener must not be null; it hears success or
     * WRITE_ERROR, while the not-connected case goes only to the callback.
     */
    public void write(final byte[] data, final OnSendMessageListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }
                try {
                    OutputStream outputStream = mBluetoothSocket.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                    listener.onSendMessage(socketId(), true, Response.success());
                } catch (IOException e) {
                    getCallback().onError(socketId(), Response.WRITE_ERROR);
                    listener.onSendMessage(socketId(), false, Response.error(Response.WRITE_ERROR));
                }
            }
        });
    }
}
