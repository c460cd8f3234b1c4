// Stand-in for the sync service's uplink handler (com.alipay.mobile.rome.syncservice.up), not served
// here. Uplink messages are kept until their business has a send callback; this stand-in does not
// send uplink messages yet (no sendSyncUplinkMsg), so no message can be waiting and a scan for a
// business finds none.
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

public final class SyncUplinkHandler {
    private static final SyncUplinkHandler INSTANCE = new SyncUplinkHandler();

    private SyncUplinkHandler() {
    }

    public static SyncUplinkHandler getInstance() {
        return INSTANCE;
    }

    public void startScanDatabaseAndDispatch(String bizName) {
        LogUtils.d("SyncUplinkHandler", "startScanDatabaseAndDispatch " + bizName + ": no uplink message waits");
    }
}
