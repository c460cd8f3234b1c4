// Stand-in for the mPaaS sync adapter's link state listener (com.mpaas.mss.adapter.api), not served
// here: the app's subclass hears the combined link's state through the SDK callback it wraps.
package com.mpaas.mss.adapter.api;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;

public abstract class MPSyncStateCallback {

    private final ISyncStateCallback stateCallback = new ISyncStateCallback() {
        @Override
        public void onSyncState(SyncState syncState) {
            MPSyncStateCallback.this.onSyncState(syncState);
        }
    };

    public abstract void onSyncState(ISyncStateCallback.SyncState syncState);

    ISyncStateCallback getStateCallback() {
        return stateCallback;
    }
}
