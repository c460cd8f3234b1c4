// Stand-in for the mPaaS sync client (com.mpaas.mobile.rome.longlinkservice), not served here. Its
// calls go through the sync bridge (SyncMpaasApi) to the tree's sync engine
// (MPaaSLongLinkSyncServiceImpl, handed out by LongLinkSyncServiceFactory): the first initialize
// starts the engine, which registers its side with the bridge; later ones ask it to bring the link
// up again. The engine keeps the link (AmnetAdapterService: the sync server the manifest meta-data
// "mpaas.sync.server", "host:port", names, or setServerAddress); its link states come back as
// Connecting, Connected, ConnectFailed (never connected) or Disconnected. Messages the engine hands
// out for a business go to the callback registered for it, once: a message the business reported
// received is acknowledged through the engine and not handed on again.
package com.mpaas.mobile.rome.longlinkservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.rome.longlinkservice.ConnectionEvent;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncServiceFactory;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LongLinkSyncService implements SyncMpaasApi.SyncDispatcher, ISyncStateCallback {
    private static final String TAG = "LongLinkSyncService";
    public static final String SERVER_META_DATA = AmnetAdapterService.SERVER_META_DATA;
    private static final LongLinkSyncService INSTANCE = new LongLinkSyncService();

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ISyncCallback> bizCallbacks = new ConcurrentHashMap<>();
    private final Set<String> acknowledged = ConcurrentHashMap.newKeySet();
    private volatile String clientId;
    private volatile boolean connected;
    private volatile boolean engineStarted;

    public static LongLinkSyncService getInstance() {
        return INSTANCE;
    }

    /** Points the link at this sync server, "host:port" (null: back to the manifest's). */
    public static void setServerAddress(String address) {
        AmnetAdapterService.setServerAddress(address);
    }

    public void initialize(Context context) {
        initialize(context, clientId);
    }

    public void initialize(Context context, String clientId) {
        AppContextHelper.setApplicationContext(context);
        this.clientId = clientId;
        SyncMpaasApi api = SyncMpaasApi.getInstance();
        api.setSyncDispatcher(this);
        synchronized (this) {
            if (!engineStarted) {
                ILongLinkSyncService engine = LongLinkSyncServiceFactory.getLongLinkSyncService();
                if (engine == null) {
                    Log.e(TAG, "no sync engine in this build");
                    notifyListeners(ConnectionEvent.EventType.ConnectFailed);
                    return;
                }
                engineStarted = true;
                engine.registerSyncStateCallback(this);
                engine.initialize(new Bundle());
                for (String biz : bizCallbacks.keySet()) {
                    api.registerBiz(biz);
                }
                return;
            }
        }
        api.initialize(new Bundle());
        api.appToForeground();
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
        SyncMpaasApi.getInstance().appToForeground();
    }

    public void appToBackground() {
        SyncMpaasApi.getInstance().appToBackground();
    }

    public boolean isConnected() {
        return SyncMpaasApi.getInstance().isConnected();
    }

    public void updateUserInfo(String userId, String userInfo) {
        SyncMpaasApi.getInstance().updateUserInfo(userId, userInfo);
    }

    public void registerBiz(String biz, ISyncCallback callback) {
        if (biz != null && callback != null) {
            bizCallbacks.put(biz, callback);
            SyncMpaasApi.getInstance().registerBiz(biz);
        }
    }

    public void unregisterBiz(String biz) {
        if (biz != null) {
            bizCallbacks.remove(biz);
            SyncMpaasApi.getInstance().unregisterBiz(biz);
        }
    }

    public void reportMsgReceived(SyncMessage message) {
        if (message == null || message.id == null) {
            return;
        }
        if (acknowledged.add(message.biz + "/" + message.id)) {
            SyncMpaasApi.getInstance().reportMsgReceived(message.userId, message.biz, message.id);
        }
    }

    /** A message for a business: it goes to the business's callback once, until acknowledged. */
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

    @Override
    public void onReceiveMessage(com.alipay.mobile.rome.mpaasapi.model.SyncMessage message) {
        SyncMessage converted = new SyncMessage();
        converted.userId = message.userId;
        converted.biz = message.biz;
        converted.id = message.id;
        converted.msgData = message.msgData;
        converted.hasMore = message.hasMore;
        deliver(converted);
    }

    @Override
    public void onReceiveCommand(SyncCommand command) {
        Log.w(TAG, "no command callbacks in the mPaaS client: " + command + " dropped");
    }

    @Override
    public void onSyncState(SyncState syncState) {
        if (syncState == SyncState.CONNECTING) {
            notifyListeners(ConnectionEvent.EventType.Connecting);
        } else if (syncState == SyncState.CONNECTED) {
            connected = true;
            notifyListeners(ConnectionEvent.EventType.Connected);
        } else if (syncState != null) {
            boolean wasConnected = connected;
            connected = false;
            notifyListeners(wasConnected ? ConnectionEvent.EventType.Disconnected : ConnectionEvent.EventType.ConnectFailed);
        }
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
