// Stand-in for the sync service's received packet item (not served): one business's data of a
// direct sync packet for a user of an app (its sync key and platform flag as text).
package com.alipay.mobile.rome.syncservice.sync.model;

public class SyncPacket {
    public String appName;
    public String userId;
    public String biz;
    public String syncKey;
    public String pf;
    public String payload;

    @Override
    public String toString() {
        return "SyncPacket[app=" + appName + ", biz=" + biz + ", userId=" + userId + ", syncKey=" + syncKey + ", pf=" + pf + "]";
    }
}
