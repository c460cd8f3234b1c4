// Stand-in base of the sync SDK's own-link tasks (mPaaS sync, not served): each task runs one step
// of the link on the SDK's send thread against its connection manager's connection.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.connection.spdy.LinkConnection;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.io.IOException;

abstract class ConnTask implements Runnable {
    protected final ConnManager connManager;

    ConnTask(ConnManager connManager) {
        this.connManager = connManager;
    }

    /** Sends a packet over the connection; false (and the connection told) when that fails. */
    protected boolean send(byte[] packet) {
        LinkConnection connection = connManager.getConnection();
        if (connection == null || !connection.isConnected()) {
            LogUtils.w(getClass().getSimpleName(), "no connection: packet not sent");
            return false;
        }
        try {
            connection.send(packet);
            return true;
        } catch (IOException e) {
            connection.notifyError(e);
            return false;
        }
    }
}
