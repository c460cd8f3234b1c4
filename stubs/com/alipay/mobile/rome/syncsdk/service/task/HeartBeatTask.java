// Stand-in for the sync SDK's HeartBeat task (mPaaS sync, not served): sends its control packet over the own link.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class HeartBeatTask extends ConnTask {
    public HeartBeatTask(ConnManager connManager) {
        super(connManager);
    }

    @Override
    public void run() {
        if (!send(LinkPackets.of(LinkPackets.HEART_BEAT, ""))) {
            return;
        }
        connManager.setLastSendHeartBeatTime(System.currentTimeMillis());
    }
}
