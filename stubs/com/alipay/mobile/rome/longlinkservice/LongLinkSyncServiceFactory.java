// Stand-in for the mPaaS sync SDK's service factory (com.alipay.mobile.rome.longlinkservice), not
// served here: it hands out the combined-link service the project implements
// (com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl), when that is built.
package com.alipay.mobile.rome.longlinkservice;

import android.util.Log;

public class LongLinkSyncServiceFactory {
    private static final String TAG = "LongLinkSyncServiceFactory";
    private static final String IMPL = "com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl";

    private static volatile ILongLinkSyncService service;

    public static ILongLinkSyncService getLongLinkSyncService() {
        if (service == null) {
            synchronized (LongLinkSyncServiceFactory.class) {
                if (service == null) {
                    try {
                        service = (ILongLinkSyncService) Class.forName(IMPL).getMethod("getInstance").invoke(null);
                    } catch (ReflectiveOperationException | ClassCastException e) {
                        Log.e(TAG, "no combined-link sync service in this build", e);
                    }
                }
            }
        }
        return service;
    }
}
