// Stand-in for the mPaaS sync SDK's service of the combined (amnet) link
// (com.alipay.mobile.rome.longlinkservice), not served here: the calls MPSync makes.
package com.alipay.mobile.rome.longlinkservice;

import android.os.Bundle;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public interface ILongLinkSyncService {

    void initialize(Bundle args);

    boolean isConnected();

    void appToForeground();

    void appToBackground();

    void updateUserInfo(String userId, String userInfo);

    void registerSyncStateCallback(ISyncStateCallback callback);

    void unregisterSyncStateCallback(ISyncStateCallback callback);

    void registerBizCallback(String bizType, IWalletSyncCallback callback);

    void unregisterBizCallback(String bizType);

    void reportMsgReceived(SyncMessage message);
}
