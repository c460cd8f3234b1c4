// Stand-in for the sync SDK's connect task (mPaaS sync, not served): opens the connection the
// manager holds (a new attempt in the reconnect sequence).
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.spdy.LinkConnection;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

public class ConnectTask extends ConnTask {
    public ConnectTask(ConnManager connManager) {
        super(connManager);
    }

    @Override
    public void run() {
        LinkConnection connection = connManager.getConnection();
        if (connection == null) {
            LogUtils.w("ConnectTask", "no own-link connection in this build");
            ReconnCtrl.addFailCount();
            LinkManager.getImpl().setLinkState(LinkState.CONNECT_FAILED);
            return;
        }
        LinkManager.getImpl().setLinkState(LinkState.CONNECTING);
        connection.connect2(ReconnCtrl.getConnSeq());
    }
}
