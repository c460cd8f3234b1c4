/*
 * Adapts the long-link library's IWalletSyncCallback to a class callers subclass. A private
 * anonymous adapter wraps each incoming SyncCommand or SyncMessage in MPSyncCommand or
 * MPSyncMessage and forwards it to this object's own methods. getSyncCallback hands that one
 * adapter out per instance.
 */
package com.mpaas.mss.adapter.api;

import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public abstract class MPSyncCallback {

    private IWalletSyncCallback syncCallback = new IWalletSyncCallback() {
        @Override
        public void onReceiveCommand(SyncCommand syncCommand) {
            MPSyncCommand realCommand = null;
            // A null command is passed on as null instead of being wrapped.
            if (syncCommand != null) {
                realCommand = new MPSyncCommand(syncCommand);
            }
            MPSyncCallback.this.onReceiveCommand(realCommand);
        }

        @Override
        public void onReceiveMessage(SyncMessage syncMessage) {
            MPSyncMessage realMsg = null;
            if (syncMessage != null) {
                realMsg = new MPSyncMessage(syncMessage);
            }
            MPSyncCallback.this.onReceiveMessage(realMsg);
        }
    };

    /**
     * Does nothing by default, so a subclass only has to implement onReceiveMessage.
     */
    public void onReceiveCommand(MPSyncCommand syncCommand) {

    }

    public abstract void onReceiveMessage(MPSyncMessage syncMessage);

    IWalletSyncCallback getSyncCallback() {
        return syncCallback;
    }
}
