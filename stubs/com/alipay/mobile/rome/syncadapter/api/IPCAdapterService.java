// Stand-in for the sync SDK's adapter to the push process (mPaaS sync, not served): a push that
// tells of new sync data goes to the listener the sync service registered.
package com.alipay.mobile.rome.syncadapter.api;

public final class IPCAdapterService {
    private static final IPCAdapterService INSTANCE = new IPCAdapterService();

    /** Told when a push says new sync data waits (the push's id and message). */
    public interface PushToSyncListener {
        void onPushToSync(String id, String msg);
    }

    private volatile PushToSyncListener pushToSyncListener;

    public static IPCAdapterService getInstance() {
        return INSTANCE;
    }

    public void registerPushToSyncListener(PushToSyncListener listener) {
        pushToSyncListener = listener;
    }

    /** A push for sync arrived (from the host's push channel). */
    public boolean notifyPushToSync(String id, String msg) {
        PushToSyncListener listener = pushToSyncListener;
        if (listener == null) {
            return false;
        }
        listener.onPushToSync(id, msg);
        return true;
    }
}
