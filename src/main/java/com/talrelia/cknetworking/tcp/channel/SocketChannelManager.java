/*
 * Keeps one framed TCP channel alive. open() connects a SocketConnection and listens to its
 * states. When the socket connects, the data proxy starts receiving and ChannelRegister registers
 * the channel; a successful register resumes sending, starts heartbeats and sets
 * "channel_running". Socket errors, heartbeat failure, register failure, a restored network and
 * requests queued on a closed socket all lead to retryConnectSocket, which pauses data and
 * schedules a reconnect on a private HandlerThread. The string channelState is shared by the retry
 * logic, the heartbeat daemon and isActive, and every change is announced to
 * ChannelStateListeners.
 */
package com.talrelia.cknetworking.tcp.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.talrelia.cknetworking.daemon.DaemonTask;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.heartbeat.HeartBeatAdapter;
import com.talrelia.cknetworking.tcp.heartbeat.HeartbeatManager;
import com.talrelia.cknetworking.tcp.register.ChannelRegister;
import com.talrelia.cknetworking.tcp.register.RegisterAdapter;
import com.talrelia.cknetworking.utils.AsyncDispatcher;
import com.cytavel.networking.utils.NetworkUtil;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the listener interfaces itself, so the connection, heartbeat manager and register all
 * report back into this one object.
 */
public class SocketChannelManager implements ConnectionStateListener, ISocketChannel, HeartbeatManager.HeartBeatFailedListener, ChannelRegister.RegisterFinishListener {

    private static final String TAG = "SocketChannelManager";

    private final Context context;
    /**
     * Iterating a synchronized list still needs the list's own lock, so changeState, add and
     * remove all synchronize on this list.
     */
    private final List<ChannelStateListener> channelStateListeners = Collections.synchronizedList(new ArrayList<ChannelStateListener>());
    private ChannelDataHandleProxy channelDataHandleProxy;
    private SocketConnection connection;
    private ChannelRegister channelRegister;
    private HeartbeatManager heartbeatManager;
    private DaemonTask daemonTask;
    /**
     * Starts as "channel_manager_close", so retryConnectSocket ignores every retry request until
     * open() sets "channel_start".
     */
    private String channelState = "channel_manager_close";
    /**
     * Guards unregisterReceiver, so closing a channel that never registered, or closing it twice,
     * does not unregister the receiver again.
     */
    private boolean networkBroadcastRegister = false;
    /**
     * Volatile so that isOpen() on other threads sees the value written inside the synchronized
     * open and closeChannel.
     */
    private volatile boolean isOpen = false;
    private ConnectionRetry connectionRetry = new ConnectionRetry();
    private AsyncDispatcher<String, ChannelStateListener> listenersDispatcher
            = new AsyncDispatcher<String, ChannelStateListener>("socket_channel") {
        @Override
        protected void doDispatch(ChannelStateListener channelStateListener, String s) {
            // An exception from one listener is logged here and does not reach the dispatcher.
            try {
                channelStateListener.onChannelStateChange(s);
            } catch (Exception e) {
                Logger.d(TAG, "error on channel state change!", e);
            }
        }
    };
    private HostAddress hostAddress;
    /**
     * Created by open() or lazily by retryConnectSocket; closeChannel quits its looper and sets it
     * back to null.
     */
    private Handler asyncHandler;
    /**
     * The pending reconnect, kept so a new retry request can cancel it first; at most one is
     * scheduled at a time.
     */
    private Runnable connectRetryTask;

    /**
     * Wires the register and heartbeat callbacks back to this object; nothing connects until
     * setHostAddress and then open are called.
     */
    public SocketChannelManager(Context context) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
        channelDataHandleProxy = new ChannelDataHandleProxy();
        this.connection = new SocketConnection();
        channelRegister = new ChannelRegister(context, this, new RegisterAdapter());
        channelRegister.setListener(this);
        heartbeatManager = new HeartbeatManager(context, this, new HeartBeatAdapter());
        heartbeatManager.setHeartBeatFailedListener(this);
        daemonTask = new DaemonTask(this.context, "socket_channel");
    }

    /**
     * The field is set before dispatching. The list lock is held for the loop, so a concurrent add
     * or remove cannot break the iteration.
     */
    private void changeState(String state) {
        this.channelState = state;
        Logger.d(TAG, "channel change state" + state);
        synchronized (channelStateListeners) {
            for (ChannelStateListener listener : channelStateListeners) {
                listenersDispatcher.dispatch(listener, state);
            }
        }
    }

    /**
     * Returns early when not open. It stops register, heartbeat and data first and removes itself
     * as a connection listener before disconnecting, so the close states that disconnect() raises
     * do not come back into onConnectionStateChange.
     */
    private synchronized void closeChannel() {
        Logger.d(TAG, "channel close begin");
        if (!isOpen) {
            return;
        }
        channelRegister.stop();
        heartbeatManager.stop();
        channelDataHandleProxy.stop();

        unregisterDaemonTasks();
        unRegisterNetworkChangeListener(context);
        connection.removeConnectionListener(this);
        connection.disconnect();
        // Once the state is "channel_close", any late error or heartbeat callback makes
        // retryConnectSocket return without scheduling anything.
        changeState("channel_close");
        WakeLockHelper.getInstance().releaseAll();
        isOpen = false;
        if (asyncHandler != null) {
            // Quitting the looper ends the HandlerThread and drops any retry still waiting in its
            // queue.
            asyncHandler.getLooper().quit();
            asyncHandler = null;
        }
        Logger.d(TAG, "channel close end");
    }

    /**
     * Each call starts a new thread named "socket_channel".
     */
    private void prepareAsyncHandler() {
        HandlerThread handlerThread = new HandlerThread("socket_channel");
        handlerThread.start();
        asyncHandler = new Handler(handlerThread.getLooper());
    }

    private void registerChannel() {
        channelRegister.postRegister(-1L);
    }


    private void registerDaemonTasks() {
        Logger.d(TAG, "registerDaemonTasks");
        daemonTask.startScreenOnDaemonTask(sendHeartbeatOnceTask);
    }

    private void registerNetworkChangeListener(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(999);
        // Only broadcasters holding the named permission can deliver to netReceiver.
        context.registerReceiver(netReceiver, filter, "com.cytavel.permission.INNER_RECEIVER", null);
        networkBroadcastRegister = true;
        // Re-armed on every registration so that netReceiver skips the first broadcast, which
        // arrives right after registering.
        firstRegister = true;
    }

    /**
     * A timeout of -1 takes the next back-off delay from connectionRetry, and 0 reconnects at
     * once. Sending and receiving are paused and "channel_suspended" is announced before anything
     * is scheduled.
     */
    private void retryConnectSocket(long timeout) {
        if ("channel_close".equals(channelState) || "channel_manager_close".equals(channelState)) {
            return;
        }
        if (asyncHandler == null) {
            prepareAsyncHandler();
        }
        channelDataHandleProxy.pauseSend();
        channelDataHandleProxy.pauseRev();
        changeState("channel_suspended");

        // Replaces any earlier schedule. For example, a back-off retry from a heartbeat failure is
        // dropped when a network change asks for an immediate one.
        if (connectRetryTask != null) {
            asyncHandler.removeCallbacks(connectRetryTask);
        }

        // -1 means: use the next back-off delay
        if (timeout == -1) {
            timeout = connectionRetry.getRetryTime();
        }

        // With no network, only an immediate disconnect is posted. The next connect attempt then
        // comes from netReceiver when a network appears, or from addRequest.
        if (!NetworkUtil.isNetworkConnected(context)) {
            connectRetryTask = new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "channel retry connect socket disconnect");
                    connection.disconnect();
                }
            };
            asyncHandler.post(connectRetryTask);
            return;
        }
        Logger.d(TAG, "channel retry connect socket, retry time:" + timeout);
        connectRetryTask = new Runnable() {
            @Override
            public void run() {
                // Skips the attempt while a connect is already in progress.
                if (connection.isConnecting()) {
                    return;
                }
                if (NetworkUtil.isNetworkConnected(context)) {
                    Logger.d(TAG, "channel retry connect socket reconnect");
                    // Runs on the handler thread, and SocketConnection.connect can block it for up
                    // to its 5000 ms connect timeout.
                    connection.reconnect();
                    // Counts the attempt so the next -1 retry waits longer; onRegisterSuccess and
                    // network changes reset the count.
                    connectionRetry.recordRetry();
                } else {
                    Logger.d(TAG, "channel retry connect socket disconnect");
                    connection.disconnect();
                }
                // Cleared after running, so the next retry call has nothing to remove.
                connectRetryTask = null;
            }
        };
        asyncHandler.postDelayed(connectRetryTask, timeout);

    }

    private void unRegisterNetworkChangeListener(Context context) {
        if (networkBroadcastRegister) {
            context.unregisterReceiver(netReceiver);
            networkBroadcastRegister = false;
        }
    }

    private void unregisterDaemonTasks() {
        Logger.d(TAG, "unregisterDaemonTasks");
        daemonTask.stop();
    }

    private boolean firstRegister = true;
    /**
     * Reconnects once for each change from "no active network" to "some active network". For
     * example, Wi-Fi drops, so info is null and firstConnect becomes true; mobile data then comes
     * up, so the back-off is reset, retryConnectSocket(0) runs and firstConnect becomes false;
     * further broadcasts while a network is up are ignored.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {

        private boolean firstConnect = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // the sticky broadcast delivered right after registering is ignored
                if (firstRegister) {
                    firstRegister = false;
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null) {
                        if (firstConnect) {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            Logger.d(TAG,
                                    "network change: " + NetworkUtil.getNetWorkTypeString(context) + "  " + wifiInfo.getSSID());
                            connectionRetry.reset();
                            try {
                                // A failure here is swallowed so it does not escape onReceive;
                                // firstConnect is still cleared afterwards.
                                retryConnectSocket(0);
                            } catch (Exception e) {
                            }
                            firstConnect = false;
                        }
                    } else {
                        firstConnect = true;
                    }
                }
            }
        }
    };

    /**
     * Started through startScreenOnDaemonTask. It sends a single heartbeat, and only while the
     * channel is registered and running.
     */
    private Runnable sendHeartbeatOnceTask = new Runnable() {

        public void run() {
            if ("channel_running".equals(channelState)) {
                heartbeatManager.sendHeartbeatOnce();
                Logger.d(TAG, "send heart daemon");
            }
        }
    };

    public void addChannelStateListener(ChannelStateListener channelStateListener) {
        addChannelStateListener(channelStateListener, false);
    }

    /**
     * Null and duplicate listeners are ignored. With immediate, only this listener also gets the
     * current state.
     */
    public void addChannelStateListener(ChannelStateListener channelStateListener,
                                        boolean immediate) {
        if (channelStateListener == null) {
            return;
        }
        synchronized (channelStateListeners) {
            if (!channelStateListeners.contains(channelStateListener)) {
                channelStateListeners.add(channelStateListener);
            }
        }
        if (immediate) {
            listenersDispatcher.dispatch(channelStateListener, getChannelState());
        }
    }

    public void addConnectionListener(ConnectionStateListener connectionStateListener) {
        connection.addConnectionListener(connectionStateListener);
    }

    public void addConnectionListener(ConnectionStateListener connectionStateListener,
                                      boolean immediate) {
        connection.addConnectionListener(connectionStateListener, immediate);
    }

    @Override
    public void addDataReceiveListener(String listenerKey, SocketDataReceiveListener listener) {
        channelDataHandleProxy.addDataReceiveListener(listenerKey, listener);
    }

    @Override
    public void addRequest(Protocol protocol) {
        // A closed or failed socket with a usable network triggers a retry; after reset, -1 gives
        // the first back-off delay.
        if (connection.isClose() && NetworkUtil.isNetworkConnected(context)) {
            Logger.d(TAG, "add request and retry connect");
            connectionRetry.reset();
            retryConnectSocket(-1);
        }
        // Queued whatever the socket state; sending resumes only after the next register succeeds.
        channelDataHandleProxy.addRequest(protocol);
    }

    /**
     * Listeners are cleared before closeChannel, so neither "channel_close" nor
     * "channel_manager_close" reaches anyone. The final state is the same as before open, and
     * hostAddress is kept, so open() can run again.
     */
    public synchronized void close() {
        channelStateListeners.clear();
        channelDataHandleProxy.clear();
        connection.clearConnectionListener();
        closeChannel();
        changeState("channel_manager_close");
    }

    public ChannelRegister getChannelRegister() {
        return channelRegister;
    }

    public String getChannelState() {
        return channelState;
    }

    /**
     * True only when the channel is registered and the socket reports it is connected.
     */
    public boolean isActive() {
        return "channel_running".equals(this.channelState)
                && "socket_connected".equals(this.connection.getConnectionState());
    }

    public boolean isNetworkConnect() {
        return NetworkUtil.isNetworkConnected(context);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 在socket connection监听器线程中被调用，不能执行长时间耗时操作
     */
    @Override
    public void onConnectionStateChange(String state) {
        if ("socket_connecting".equals(state)) {
            Logger.d(TAG, "on connection connecting");
            WakeLockHelper.getInstance().acquire(context);
        } else if ("socket_connected".equals(state)) {
            Logger.d(TAG, "on connection connected");
            WakeLockHelper.getInstance().release();
            channelDataHandleProxy.startWithConnection(this.connection);
            channelDataHandleProxy.resumeRev();
            registerChannel();
        } else if ("socket_connect_err".equals(state)) {
            Logger.d(TAG, "on connection error");
            WakeLockHelper.getInstance().release();
            retryConnectSocket(-1);
        } else if ("socket_connect_close".equals(state)) {
            Logger.d(TAG, "on connection close");
            channelDataHandleProxy.pauseSend();
            channelDataHandleProxy.pauseRev();
            channelRegister.stop();
            heartbeatManager.stop();
            WakeLockHelper.getInstance().release();
        }
    }

    @Override
    public void onFailed() {
        Logger.d(TAG, "on heartbeat failed");
        retryConnectSocket(-1);
    }

    @Override
    public void onRegisterFailed() {
        // A register failure retries at once, with no back-off delay.
        retryConnectSocket(0);
    }

    @Override
    public void onRegisterSuccess() {
        // Sending resumes before "channel_running" is announced, and the back-off is reset so the
        // next failure starts again from the first delay.
        channelDataHandleProxy.resumeSend();
        heartbeatManager.start();
        changeState("channel_running");
        connectionRetry.reset();
        Logger.d(TAG, "on register success");
    }

    /**
     * Does nothing while already open or without a host address. connection.connect() runs on the
     * caller's thread, and asyncHandler is created only after that attempt returns.
     */
    public synchronized void open() {
        Logger.d(TAG, "channel open begin");
        if (isOpen) {
            return;
        }
        if (hostAddress == null) {
            Logger.d(TAG, "host address is null");
            return;
        }
        // Leaving the closed states here lets the retries triggered during connect go ahead.
        changeState("channel_start");
        connection.setHost(hostAddress.getIp()).setHostPort(hostAddress.getPort());
        connection.addConnectionListener(this);
        registerNetworkChangeListener(context);
        registerDaemonTasks();

        if (NetworkUtil.isNetworkConnected(context)) {
            Logger.d(TAG, "channel open connect");
            connection.connect();
        } else {
            Logger.d(TAG, "channel open suspended");
            changeState("channel_suspended");
        }
        prepareAsyncHandler();
        connectionRetry.reset();
        isOpen = true;
    }

    public void removeChannelStateListener(ChannelStateListener channelStateListener) {
        synchronized (channelStateListeners) {
            if (channelStateListeners.contains(channelStateListener)) {
                channelStateListeners.remove(channelStateListener);
            }
        }
    }

    public void removeConnectionListener(ConnectionStateListener connectionStateListener) {
        connection.removeConnectionListener(connectionStateListener);
    }

    @Override
    public void removeDataReceiveListener(SocketDataReceiveListener listener) {
        channelDataHandleProxy.removeDataReceiveListener(listener);
    }

    @Override
    public void removeDataReceiveListenersByKey(String listenerKey) {
        channelDataHandleProxy.removeDataReceiveListenersByKey(listenerKey);
    }

    @Override
    public boolean removeRequest(Protocol protocol) {
        return channelDataHandleProxy.removeRequest(protocol);
    }

    /**
     * Uses closeChannel rather than close, so the listeners and queued data handlers survive the
     * restart; open() then reads the current hostAddress.
     */
    public void restart() {
        Logger.d(TAG, "channel restart");
        closeChannel();
        open();
    }

    @Override
    public boolean sendRequestSync(Protocol protocol) throws Exception {
        return channelDataHandleProxy.sendRequestSync(protocol);
    }

    /**
     * Applied only by the next open() or restart(), because open() is where the host is passed to
     * the connection.
     */
    public void setHostAddress(HostAddress hostAddress) {
        this.hostAddress = hostAddress;
    }
}
