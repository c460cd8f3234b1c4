// Stand-in for the sync service's operation base (com.alipay.mobile.rome.syncservice.operation, not
// served): an operation builds its packet and sends it up the link the service keeps (the combined
// link while that is the link type, else the SDK's own), as the tree's Sync6001Operation does.
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;

public abstract class Operation {
    protected abstract int getOpCode();

    /** Builds this operation's packet and sends it; null when there is nothing to send. */
    public abstract byte[] buildPayload();

    public void send() {
        buildPayload();
    }

    protected static void sendUplink(byte[] packet) {
        if (packet == null) {
            return;
        }
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(packet);
        } else {
            LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(packet);
        }
    }
}
