// Stand-in for the sync service's 1001 sync request (not served): see SyncRequestOperation.
package com.alipay.mobile.rome.syncservice.operation;

public class Operation1001 extends SyncRequestOperation {
    @Override
    protected int getOpCode() {
        return 1001;
    }
}
