// Stand-in for the sync SDK's disconnect task (mPaaS sync, not served): closes the connection and
// puts the link back to its first state.
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.connection.spdy.LinkConnection;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;

public class DisconnectTask extends ConnTask {
    public DisconnectTask(ConnManager connManager) {
        super(connManager);
    }

    @Override
    public void run() {
        LinkConnection connection = connManager.getConnection();
        if (connection != null) {
            connection.disconnect();
        }
        connManager.toInitState();
    }
}
