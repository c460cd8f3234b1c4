// Stand-in for the sync service's 3002 sync request (not served): see SyncRequestOperation.
package com.alipay.mobile.rome.syncservice.operation;

public class Operation3002 extends SyncRequestOperation {
    @Override
    protected int getOpCode() {
        return 3002;
    }
}
