// Stand-in for the sync service's idle task (not served): once the app is idle, the uplink
// messages still waiting are sent again.
package com.alipay.mobile.rome.syncservice.event;

import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

public class IdleTask implements Runnable {
    @Override
    public void run() {
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg(0);
    }
}
