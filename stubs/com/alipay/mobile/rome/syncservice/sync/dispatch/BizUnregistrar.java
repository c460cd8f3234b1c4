// Stand-in for the sync service's business leave step (com.alipay.mobile.rome.syncservice.sync.dispatch),
// not served here: a business that gives up its callback gets none of the messages held for it.
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.dispatch.task.BizDispatchTask;

public final class BizUnregistrar {
    private BizUnregistrar() {
    }

    public static void unregister(String bizName) {
        LogUtils.i("BizUnregistrar", "unregister " + bizName);
        BizDispatchTask.drop(bizName);
    }
}
