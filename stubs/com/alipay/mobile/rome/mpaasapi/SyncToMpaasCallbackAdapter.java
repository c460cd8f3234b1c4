// Stand-in for the mPaaS sync bridge's engine side (com.alipay.mobile.rome.mpaasapi, not served):
// what the mPaaS client's calls become once the sync engine has registered itself with SyncMpaasApi.
package com.alipay.mobile.rome.mpaasapi;

import android.os.Bundle;

public abstract class SyncToMpaasCallbackAdapter {
    public abstract void initialize(Bundle bundle);

    public abstract void release(Bundle bundle);

    public abstract void appToForeground();

    public abstract void appToBackground();

    public abstract boolean isConnected();

    public abstract void updateUserInfo(String userId, String userInfo);

    public abstract void refreshBiz(String biz);

    public abstract void registerBiz(String biz);

    public abstract void registerBizCallback(String biz);

    public abstract void unregisterBiz(String biz);

    public abstract void unregisterBizCallback(String biz);

    public abstract void reportMsgReceived(String userId, String biz, String id);

    public abstract void reportCmdReceived(String userId, String biz, String id);

    public abstract void reportCommandHandled(String userId, String biz, String id);
}
