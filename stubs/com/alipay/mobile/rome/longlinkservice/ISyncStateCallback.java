// Stand-in for the mPaaS sync SDK's link state callback of the combined (amnet) link
// (com.alipay.mobile.rome.longlinkservice), not served here.
package com.alipay.mobile.rome.longlinkservice;

public interface ISyncStateCallback {

    enum SyncState {
        CONNECTING,
        CONNECTED,
        CONNECT_FAILED,
        NOT_AVAILABLE
    }

    void onSyncState(SyncState syncState);
}
