// Stand-in for the mPaaS sync adapter's message wrapper (com.mpaas.mss.adapter.api), not served here.
package com.mpaas.mss.adapter.api;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class MPSyncMessage {
    private final SyncMessage originMessage;

    public MPSyncMessage(SyncMessage originMessage) {
        this.originMessage = originMessage;
    }

    public SyncMessage getOriginMessage() {
        return originMessage;
    }
}
