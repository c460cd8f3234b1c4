// Stand-in for the mPaaS sync SDK's framework service base (com.alipay.mobile.rome.longlinkservice,
// not served): the combined-link sync service as an mPaaS external service. The deprecated
// per-business registration without a callback goes to the tree's engine as it is.
package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

public abstract class LongLinkSyncService extends ExternalService implements ILongLinkSyncService {
    @Override
    public void registerBiz(String biz) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBiz(biz);
    }

    @Override
    public void unregisterBiz(String biz) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBiz(biz);
    }
}
