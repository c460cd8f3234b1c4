// Stand-in for the sync SDK's BindUser task (mPaaS sync, not served): sends its control packet over the own link.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class BindUserTask extends ConnTask {
    public BindUserTask(ConnManager connManager) {
        super(connManager);
    }

    @Override
    public void run() {
        if (!send(LinkPackets.device(LinkPackets.BIND_USER, true))) {
            return;
        }
        connManager.onUserBindSended();
    }
}
