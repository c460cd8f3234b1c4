// Stand-in for the sync SDK's default data task (mPaaS sync, not served): sends a default (JSON text) packet over the own link.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class SendDefaultDataTask extends ConnTask {
    private final String data;

    public SendDefaultDataTask(ConnManager connManager, String data) {
        super(connManager);
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null) {
            send(LinkPackets.of(LinkPackets.DEFAULT_DATA, data));
        }
    }
}
