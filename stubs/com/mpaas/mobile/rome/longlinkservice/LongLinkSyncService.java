// Stand-in for the mPaaS sync client (com.mpaas.mobile.rome.longlinkservice), not served here. No
// sync server is packaged: the client keeps its settings, listeners and business callbacks
// in-process; each connection attempt (initialize, back to foreground) is reported to the
// listeners as Connecting, then ConnectFailed. A downlink message handed to deliver() goes to the
// callback of its business unless that message was already acknowledged.
package com.mpaas.mobile.rome.longlinkservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.rome.longlinkservice.ConnectionEvent;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LongLinkSyncService {
    private static final String TAG = "LongLinkSyncService";
    private static final LongLinkSyncService INSTANCE = new LongLinkSyncService();

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ISyncCallback> bizCallbacks = new ConcurrentHashMap<>();
    private final Set<String> acknowledged = ConcurrentHashMap.newKeySet();
    private volatile Context context;
    private volatile String clientId;
    private volatile String userId;
    private volatile String userInfo;
    private volatile boolean connected;
    private volatile boolean foreground = true;

    public static LongLinkSyncService getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialize(context, clientId);
    }

    public void initialize(Context context, String clientId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.clientId = clientId;
        connect();
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void appToForeground() {
        foreground = true;
        if (context != null && !connected) {
            connect();
        }
    }

    public void appToBackground() {
        foreground = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void updateUserInfo(String userId, String userInfo) {
        this.userId = userId;
        this.userInfo = userInfo;
    }

    public void registerBiz(String biz, ISyncCallback callback) {
        if (biz != null && callback != null) {
            bizCallbacks.put(biz, callback);
        }
    }

    public void unregisterBiz(String biz) {
        if (biz != null) {
            bizCallbacks.remove(biz);
        }
    }

    public void reportMsgReceived(SyncMessage message) {
        if (message != null && message.id != null) {
            acknowledged.add(message.biz + "/" + message.id);
        }
    }

    /** A downlink message arrives: it goes to its business's callback once, until acknowledged. */
    public boolean deliver(SyncMessage message) {
        if (message == null || message.biz == null) {
            return false;
        }
        if (message.id != null && acknowledged.contains(message.biz + "/" + message.id)) {
            return false;
        }
        ISyncCallback callback = bizCallbacks.get(message.biz);
        if (callback == null) {
            Log.w(TAG, "no callback registered for biz " + message.biz);
            return false;
        }
        callback.onReceiveMessage(message);
        return true;
    }

    private void connect() {
        notifyListeners(ConnectionEvent.EventType.Connecting);
        connected = false;
        Log.w(TAG, "no sync server in this build; user " + userId + ", foreground " + foreground);
        notifyListeners(ConnectionEvent.EventType.ConnectFailed);
    }

    private void notifyListeners(ConnectionEvent.EventType type) {
        Bundle extras = new Bundle();
        if (clientId != null) {
            extras.putString("clientId", clientId);
        }
        for (ConnectionListener listener : listeners) {
            listener.onConnectionEvent(new ConnectionEvent(type, extras));
        }
    }
}
