// Stand-in for the sync SDK's sync data task (mPaaS sync, not served): sends a sync packet over the own link.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class SendSyncDataTask extends ConnTask {
    private final byte[] data;

    public SendSyncDataTask(ConnManager connManager, byte[] data) {
        super(connManager);
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null) {
            send(LinkPackets.of(LinkPackets.SYNC_DATA, data));
        }
    }
}
