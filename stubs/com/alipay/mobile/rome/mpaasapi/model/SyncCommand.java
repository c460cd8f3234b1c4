// Stand-in for the mPaaS sync bridge's command (com.alipay.mobile.rome.mpaasapi, not served): one
// command of a business for a user, as handed to the mPaaS client.
package com.alipay.mobile.rome.mpaasapi.model;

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
