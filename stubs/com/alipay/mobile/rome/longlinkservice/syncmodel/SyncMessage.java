// Stand-in for the mPaaS sync SDK's message model (com.alipay.mobile.rome.longlinkservice.syncmodel),
// not served here: the fields the app reads and copies.
package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * One message of a sync business (biz) for a user; msgData is the JSON array of payloads.
 */
public class SyncMessage {
    public int sOpcode;
    public String userId;
    public String biz;
    public String msgData;
    public String pushData;
    public String id;
    public boolean hasMore;

    @Override
    public String toString() {
        return "SyncMessage[biz=" + biz + ", id=" + id + ", userId=" + userId + ", hasMore=" + hasMore + "]";
    }
}
