// Stand-in for the mPaaS sync SDK's command model (com.alipay.mobile.rome.longlinkservice.syncmodel),
// not served here: the fields the sync service fills.
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncCommand {
    public String userId;
    public String biz;
    public String id;
    public String command;
    public String commandData;

    @Override
    public String toString() {
        return "SyncCommand[biz=" + biz + ", id=" + id + ", userId=" + userId + ", command=" + command + "]";
    }
}
