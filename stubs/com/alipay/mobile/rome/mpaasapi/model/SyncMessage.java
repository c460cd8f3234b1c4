// Stand-in for the mPaaS sync bridge's message (com.alipay.mobile.rome.mpaasapi, not served): one
// message of a business for a user, as handed to the mPaaS client.
package com.alipay.mobile.rome.mpaasapi.model;

public class SyncMessage {
    public String userId;
    public String biz;
    public String id;
    public String msgData;
    public boolean hasMore;

    @Override
    public String toString() {
        return "SyncMessage[biz=" + biz + ", id=" + id + ", userId=" + userId + ", hasMore=" + hasMore + "]";
    }
}
