// Stand-in for the sync service's start step (not served): the main app's business table is made
// before anything registers.
package com.alipay.mobile.rome.syncservice.sync.startup.init;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;

public final class SyncInitializer {
    private SyncInitializer() {
    }

    public static void init() {
        AppBizRegistry.register(LongLinkAppInfo.getInstance().getMainAppName());
    }
}
