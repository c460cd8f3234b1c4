// Stand-in for the mPaaS sync SDK's command model (com.alipay.mobile.rome.longlinkservice.syncmodel),
// not served here: the fields the sync service fills.
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncCommand {
    public String userId;
    public String biz;
    public String id;
    public String command;
    public String commandData;

    public SyncCommand() {
    }

    public SyncCommand(String userId, String biz, String id) {
        this.userId = userId;
        this.biz = biz;
        this.id = id;
    }

    @Override
    public String toString() {
        return "SyncCommand[biz=" + biz + ", id=" + id + ", userId=" + userId + ", command=" + command + "]";
    }
}
