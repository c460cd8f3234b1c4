/*
 * Implements SyncManager by delegating to the static MPSync API, keeping three pieces of state:
 * connection-listener wrappers, an init flag and pending business callbacks. registerBiz before
 * initialize only queues the callback. initialize sets the flag and flushes the queue through
 * consumeAll, and afterwards each registerBiz flushes immediately. observeLoginServer binds the
 * current user guid and registers an account observer that updates or clears the sync user on
 * login and logout, on a dispatcher executor.
 */
package com.cytavel.sync;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.cytavel.executor.DispatcherExecutor;

import com.alipay.mobile.rome.longlinkservice.ConnectionEvent;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.platform.service.account.IAccountService;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.router.HelloRouter;
import com.cytavel.sync.service.ISyncCallback;
import com.cytavel.sync.service.SyncConnectListener;
import com.cytavel.sync.service.SyncConnectionEvent;
import com.cytavel.sync.service.SyncManager;
import com.mpaas.mss.adapter.api.MPSync;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MPaaSSyncManagerImpl implements SyncManager {
    private static final String                  TAG = "MPaaSSyncManagerImpl";
    /**
     * Maps each app listener to the library wrapper made for it, so removeConnectionListener can
     * hand MPSync the same wrapper object. Adding the same listener again replaces the stored
     * wrapper.
     */
    private Map<SyncConnectListener, ConnectionListener>  mSyncConnectListenerMap = new HashMap<>();

    /**
     * Set only after MPSync.initialize returns. Until then registerBiz just queues.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Pending callbacks keyed by biz name. Entries leave the map once consumeAll hands them to
     * MPSync, and a second registration under the same key before the flush replaces the first.
     */
    private final Map<String, ISyncCallback> syncCallbackList = new ConcurrentHashMap<String, ISyncCallback>();

    /**
     * Each library event type maps to the same-named app type, and the extras pass through. A type
     * not listed leaves type null.
     */
    private SyncConnectionEvent convertConnectionEvent(ConnectionEvent event){
        SyncConnectionEvent.Type type = null;

        switch (event.getEventType()){
            case Unknown:
                type = SyncConnectionEvent.Type.Unknown;
                break;
            case Connected:
                type = SyncConnectionEvent.Type.Connected;
                break;
            case Connecting:
                type = SyncConnectionEvent.Type.Connecting;
                break;
            case ConnectFailed:
                type = SyncConnectionEvent.Type.ConnectFailed;
                break;
            case Disconnected:
                type = SyncConnectionEvent.Type.Disconnected;
                break;
        }

        return new SyncConnectionEvent(type, event.getExtras());
    }

    /**
     * Reverse of DefaultISyncCallback's copy, rebuilding the library model from the same seven
     * fields so MPSync can acknowledge the message.
     */
    private SyncMessage reconvertSyncMessage(com.cytavel.sync.service.model.SyncMessage message){
        SyncMessage syncMessage = new SyncMessage();
        syncMessage.sOpcode = message.sOpcode;
        syncMessage.userId = message.userId;
        syncMessage.biz = message.biz;
        syncMessage.msgData = message.msgData;
        syncMessage.pushData = message.pushData;
        syncMessage.id = message.id;
        syncMessage.hasMore = message.hasMore;
        return syncMessage;
    }

    @Override
    public void addConnectionListener(final SyncConnectListener lis) {
           // The wrapper converts every library event before forwarding it. With a null lis it is
           // still registered, but events go nowhere.
           ConnectionListener listener = new ConnectionListener() {
               @Override
               public void onConnectionEvent(ConnectionEvent connectionEvent) {
                   if (null != lis) {
                       SyncConnectionEvent event = convertConnectionEvent(connectionEvent);
                       lis.onConnectionEvent(event);
                   }
               }
           };
           mSyncConnectListenerMap.put(lis, listener);
           MPSync.addConnectionListener(listener);
    }

    @Override
    public void appToBackground() {
        MPSync.appToBackground();
    }

    @Override
    public void appToForeground() {
        MPSync.appToForeground();
    }

    @Override
    public void clearUserInfo() {
        MPSync.clearUserInfo();
    }

    @Override
    public void initialize(Context context) {
        MPSync.initialize(context);
        // Setting the flag after MPSync.initialize and flushing after that means queued callbacks
        // only reach an initialized library.
        isInit.set(true);
        consumeAll();
    }

    @Override
    public boolean isConnected() {
        return MPSync.isConnected();
    }

    @Override
    public void observeLoginServer(Context context) {
        Logger.debugTagged("SyncManager", "observeLoginServer start");
        String userGuid = DBAccessor.getInstance().getUserAccessor().getGuid();
        Logger.debugTagged("SyncManager", "userGuid:" + userGuid);
        // An empty guid skips binding here. The observer's onLoginSuccess binds it later.
        if (!TextUtils.isEmpty(userGuid)) {
            boolean ret = updateUserInfo(userGuid);
            Logger.debugTagged("SyncManager", "updateUserInfo result:" + ret);
        }

        // The observer is registered only if the router resolves the account service.
        IAccountService accountService = HelloRouter.getService(IAccountService.class);
        if (accountService != null) {
            Logger.debugTagged("SyncManager", "accountService.registerObserver()");
            accountService.registerObserver(new AccountObserver());
        }
    }

    @Override
    public void registerBiz(final String key, final ISyncCallback syncCallback) {
        // For example, registerBiz("chat", cb) before initialize stays queued. After initialize,
        // consumeAll calls MPSync.registerBiz("chat", wrapper) and removes the entry.
        syncCallbackList.put(key, syncCallback);
        //注册消息监听
        if (isInit.get()){
            consumeAll();
        }
    }

    @Override
    public void removeConnectionListener(SyncConnectListener aListener) {
        // MPSync knows only the wrapper made in addConnectionListener, not aListener itself.
        ConnectionListener listener = mSyncConnectListenerMap.get(aListener);
        MPSync.removeConnectionListener(listener);
    }

    @Override
    public void reportMsgReceived(com.cytavel.sync.service.model.SyncMessage message) {
        MPSync.reportMsgReceived(reconvertSyncMessage(message));
    }

    @Override
    public void setup(Application application) {
        MPSync.setup(application);
    }

    @Override
    public void unregisterBiz(String biz) {
        // Only the MPSync side is touched. An entry still waiting in syncCallbackList is left in
        // place.
        MPSync.unregisterBiz(biz);
    }

    @Override
    public boolean updateUserInfo(String userId) {
        return MPSync.updateUserInfo(userId);
    }

    // Registers every pending callback with MPSync and drops it from the pending map
    private void consumeAll(){
        // Both flush paths hold this lock, so two concurrent flushes cannot register one entry
        // twice. Removing during iteration is allowed because the map is a ConcurrentHashMap.
        synchronized (syncCallbackList){
            for (Map.Entry<String, ISyncCallback> entry : syncCallbackList.entrySet()){
                MPSync.registerBiz(entry.getKey(), new DefaultISyncCallback(entry.getValue()));
                syncCallbackList.remove(entry.getKey());
            }
        }
    }

    /**
     * Login cancel and failure leave sync state unchanged.
     */
    private class AccountObserver implements IAccountService.Observer {
        @Override
        public void onLoginCancel() {
        }
        @Override
        public void onLoginFailure() {
        }
        @Override
        public void onLoginSuccess() {
            DispatcherExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The guid is read when the task runs on the executor, not when the login
                    // callback fires.
                    String userGuid = DBAccessor.getInstance().getUserAccessor().getGuid();
                    Logger.debugTagged("SyncManager", "onLoginSuccess updateUserInfo:" + userGuid);
                    if (!TextUtils.isEmpty(userGuid)) {
                        updateUserInfo(userGuid);
                    }
                }
            });
        }
        @Override
        public void onLogout() {
            DispatcherExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Logger.debugTagged("SyncManager", "onLogout clearUserInfo()");
                    // Clears the sync user on the executor rather than on the thread delivering
                    // the logout.
                    clearUserInfo();
                }
            });

        }
    }
}
