// Stand-in for the sync service's 3001 sync request (not served): see SyncRequestOperation; its
// packet is also built alone (buildData) to ride on the link's init.
package com.alipay.mobile.rome.syncservice.operation;

public class Operation3001 extends SyncRequestOperation {
    @Override
    protected int getOpCode() {
        return 3001;
    }
}
