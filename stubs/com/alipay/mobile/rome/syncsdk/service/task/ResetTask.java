// Stand-in for the sync SDK's reset task (mPaaS sync, not served): the link back to its first state,
// its timestamps cleared.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class ResetTask extends ConnTask {
    public ResetTask(ConnManager connManager) {
        super(connManager);
    }

    @Override
    public void run() {
        connManager.toInitState();
        connManager.setLastSendHeartBeatTime(0);
        connManager.setLastRecvHeartBeatTime(0);
        connManager.setLastSendInitPacketTime(0);
        connManager.setLastRecvInitReplyTime(0);
    }
}
