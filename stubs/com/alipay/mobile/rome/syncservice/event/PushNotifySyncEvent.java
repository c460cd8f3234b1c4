// Stand-in for the sync service's push-to-sync listener (not served): a push telling of new sync
// data makes the service ask the server for it (1001) when the link is up, or open the link.
package com.alipay.mobile.rome.syncservice.event;

import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

public class PushNotifySyncEvent implements IPCAdapterService.PushToSyncListener {
    @Override
    public void onPushToSync(String id, String msg) {
        LogUtils.i("PushNotifySyncEvent", "push " + id + " tells of new sync data");
        if (LinkManager.getImpl().getLinkState() == LinkState.CONNECTED) {
            LinkSyncManager2.getInstance().sendSync1001();
        } else {
            LongLinkEventHandle.getInstance().gestureSuccess(null);
        }
    }
}
