/*
 * Base for a per-socket Bluetooth worker. It holds the socket id, device id, socket parameters and
 * callback that subclasses read. It runs their blocking work on its own thread pool through
 * execute, which logs any Exception a task throws instead of letting it reach the worker thread.
 * destroy tears everything down and leaves the pool unusable afterwards.
 */
package com.alipay.android.phone.bluetoothsdk.bt.api;

import com.alipay.android.phone.bluetoothsdk.Logger;
import com.alipay.android.phone.bluetoothsdk.bt.SocketParam;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

abstract public class BluetoothService {
    public final static String TAG = "BluetoothService#Task";
    private boolean mRunning;
    private String mSocketId;
    private SocketParam mSocketParam;
    private BluetoothSocketCallback mCallback;
    private String mDeviceId;
    /**
     * Two core threads, growing to ten, with extra idle threads dropped after an hour and a queue
     * that holds one task. Under the default abort policy, execute throws
     * RejectedExecutionException when all ten threads are busy and the slot is taken, and also
     * after shutdown.
     */
    private ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(2, 10, 1, TimeUnit.HOURS,
        new ArrayBlockingQueue<Runnable>(1), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "IO");
            }
        });

    public BluetoothService(String socketId) {
        mSocketId = socketId;
        mRunning = true;
    }

    public void setParam(String deviceId, SocketParam socketParam) {
        mDeviceId = deviceId;
        mSocketParam = socketParam;
    }

    public SocketParam getSocketParam() {
        return mSocketParam;
    }

    public void setCallback(BluetoothSocketCallback callback) {
        mCallback = callback;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void destroy() {
        // The flag is cleared before onDestroy closes resources, so a task whose blocking I/O
        // fails because of that close can check isRunning and treat the failure as a deliberate
        // shutdown.
        mRunning = false;
        onDestroy();
        mExecutor.shutdown();
    }

    public void setSocketId(String socketId) {
        mSocketId = socketId;
    }

    public String socketId() {
        return mSocketId;
    }

    protected abstract void onDestroy();

    protected void execute(final Runnable runnable) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Logger.e(TAG, "execute", e);
                }
            }
        });
    }

    protected BluetoothSocketCallback getCallback() {
        return mCallback;
    }

    protected boolean isRunning() {
        return mRunning;
    }
}
