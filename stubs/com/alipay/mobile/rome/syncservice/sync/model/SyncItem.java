// Stand-in for the sync service's report item (not served): one business's message and its sync
// key, as a 5001 report carries it.
package com.alipay.mobile.rome.syncservice.sync.model;

public class SyncItem {
    public String biz;
    public String id;
    public long syncKey;

    public SyncItem(String biz, String id, long syncKey) {
        this.biz = biz;
        this.id = id;
        this.syncKey = syncKey;
    }
}
