// Stand-in for the mPaaS sync adapter's command wrapper (com.mpaas.mss.adapter.api), not served here.
package com.mpaas.mss.adapter.api;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;

public class MPSyncCommand {
    private final SyncCommand originCommand;

    public MPSyncCommand(SyncCommand originCommand) {
        this.originCommand = originCommand;
    }

    public SyncCommand getOriginCommand() {
        return originCommand;
    }
}
