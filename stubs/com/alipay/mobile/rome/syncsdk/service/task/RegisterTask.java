// Stand-in for the sync SDK's Register task (mPaaS sync, not served): sends its control packet over the own link.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class RegisterTask extends ConnTask {
    public RegisterTask(ConnManager connManager) {
        super(connManager);
    }

    @Override
    public void run() {
        if (!send(LinkPackets.device(LinkPackets.REGISTER, false))) {
            return;
        }
        connManager.onRegisterSended();
        connManager.setLastSendInitPacketTime(System.currentTimeMillis());
    }
}
