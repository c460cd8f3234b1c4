/*
 * Builds Bluetooth RFCOMM client and server sockets from a SocketParam by picking the Android call
 * that matches the param's security flags and whether it addresses by UUID or by port. Only type 1
 * is handled, and each supported flag combination maps to exactly one call. Any other combination
 * yields null after the param is logged as JSON. The port-based client socket is made through
 * reflection on BluetoothDevice's hidden createRfcommSocket(int), so reflection failures reach the
 * caller as checked exceptions.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.bluetoothsdk.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射机制
 */
public class BluetoothMethodRouter {
    private final static String TAG = "BluetoothMethodRouter";

    /**
     * 创建 Socket
     */
    public static BluetoothSocket createBluetoothSocket(BluetoothDevice device, SocketParam param) throws IOException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // A null device or param returns null at once, without the log line the other failure
        // paths write.
        if (device == null || param == null) {
            return null;
        }
        BluetoothSocket bluetoothSocket = null;
        String log;

        // Only type 1 is recognised; a param with type 2, for example, is logged as unknown and
        // null is returned.
        if (param.type == 1) {
            // 使用UUID，加密and认证
            if (param.encrypt && param.auth && param.port == -1 && param.uuid != null) {
                // Chosen only when encrypt and auth are both true, uuid is set and port is -1, the
                // value used here to mean "no port".
                bluetoothSocket = device.createRfcommSocketToServiceRecord(param.uuid);
                log = "createBluetoothSocket: createRfcommSocketToServiceRecord";
            }

            // 使用端口号，加密and认证
            else if (param.encrypt && param.auth && param.uuid == null && param.port != -1) {
                // 隐藏方法，通过反射调用 createRfcommSocket
                Method m = BluetoothDevice.class.getMethod("createRfcommSocket", int.class);
                // The method is looked up with getMethod, so it must be public on BluetoothDevice;
                // if it is absent, NoSuchMethodException propagates to the caller.
                m.setAccessible(true);
                // The int port is boxed for invoke, and anything the hidden method throws arrives
                // wrapped in InvocationTargetException.
                bluetoothSocket = (BluetoothSocket) m.invoke(device, param.port);
                log = "createBluetoothSocket: createRfcommSocket";
            }

            // 使用UUID, 不加密and不认证
            else if (!param.encrypt && !param.auth && param.port == -1 && param.uuid != null) {
                // Mixed flags, such as encrypt true with auth false, match none of the branches
                // and fall through to the unknown-param log.
                bluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(param.uuid);
                log = "createBluetoothSocket: createInsecureRfcommSocketToServiceRecord";
            } else {
                log = "createBluetoothSocket: unknown socket param !" + JSON.toJSON(param);
            }
        } else {
            log = "createBluetoothSocket: unknown socket param !" + JSON.toJSON(param);
        }
        // Every non-null call logs exactly one line, whether or not a socket was made.
        Logger.d(TAG, log);
        return bluetoothSocket;
    }

    /**
     * 供服务端监听使用
     */
    public static BluetoothServerSocket listenBluetoothServerSocket(BluetoothAdapter adapter, SocketParam param) throws IOException {
        if (adapter == null || param == null) {
            return null;
        }
        BluetoothServerSocket socket = null;
        String log;
        // Server sockets always need a non-empty name and a uuid; the port field plays no part in
        // choosing the call here.
        if (param.type == 1) {
            // 加密、认证
            if (!TextUtils.isEmpty(param.name) && param.uuid != null && param.auth && param.encrypt) {
                socket = adapter.listenUsingRfcommWithServiceRecord(param.name, param.uuid);
                log = "listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord";
            }

            // 不加密、不认证
            else if (!TextUtils.isEmpty(param.name) && param.uuid != null && !param.auth && !param.encrypt) {
                socket = adapter.listenUsingInsecureRfcommWithServiceRecord(param.name, param.uuid);
                log = "listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord";
            } else {
                log = "listenBluetoothServerSocket: unknown socket param !" + JSON.toJSON(param);
            }
        } else {
            log = "listenBluetoothServerSocket: unknown socket param !" + JSON.toJSON(param);
        }
        Logger.d(TAG, log);
        return socket;
    }
}
