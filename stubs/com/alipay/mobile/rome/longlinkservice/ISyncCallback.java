// Stand-in for the mPaaS sync SDK's per-business message callback (com.alipay.mobile.rome.longlinkservice),
// not served here.
package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public interface ISyncCallback {

    void onReceiveMessage(SyncMessage syncMessage);
}
