package com.cytavel.sync.service;

import com.cytavel.publicbundle.logger.Logger;

/**
 * The sync centre's own link listener: logs each state change of the sync long link.
 */
public class DefaultSyncConnectListener implements SyncConnectListener {

    @Override
    public void onConnectionEvent(SyncConnectionEvent event) {
        if (event == null) {
            return;
        }
        Logger.debugTagged("SyncManager", "长连接状态: " + event.getType());
    }
}
