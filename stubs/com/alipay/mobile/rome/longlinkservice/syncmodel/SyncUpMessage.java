// Stand-in for the mPaaS sync SDK's uplink message (not served): a business's data for the server,
// sent for a user of an app; msgId is given when it is queued.
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncUpMessage {
    public String biz;
    public String userId;
    public String appName;
    public String msgData;
    public String msgId;
    public long expireTime;

    @Override
    public String toString() {
        return "SyncUpMessage[biz=" + biz + ", msgId=" + msgId + ", userId=" + userId + ", appName=" + appName + "]";
    }
}
