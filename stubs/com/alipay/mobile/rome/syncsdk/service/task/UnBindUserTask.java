// Stand-in for the sync SDK's UnBindUser task (mPaaS sync, not served): sends its control packet over the own link.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class UnBindUserTask extends ConnTask {
    public UnBindUserTask(ConnManager connManager) {
        super(connManager);
    }

    @Override
    public void run() {
        if (!send(LinkPackets.device(LinkPackets.UNBIND_USER, false))) {
            return;
        }
        connManager.onUserUnBindSended();
    }
}
