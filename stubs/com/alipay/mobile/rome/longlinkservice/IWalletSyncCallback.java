// Stand-in for the mPaaS sync SDK's business callback of the combined (amnet) link
// (com.alipay.mobile.rome.longlinkservice), not served here.
package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public interface IWalletSyncCallback {

    void onReceiveCommand(SyncCommand syncCommand);

    void onReceiveMessage(SyncMessage syncMessage);
}
