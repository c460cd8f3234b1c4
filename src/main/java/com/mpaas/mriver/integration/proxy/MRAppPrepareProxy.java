/*
 * Timestamps each app-prepare step into the prepare status and then forwards the status. It passes
 * it both to the registered PrepareNotifyProxy and to the mini-app tracker.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareStatus;
import com.alibaba.ariver.resource.api.prepare.RVPrepareStateProxy;
import com.mpaas.mriver.base.proxy.PrepareNotifyProxy;
import com.mpaas.mriver.base.util.MRTinyAppUtil;
import com.mpaas.mriver.integration.tracker.MiniAppTracker;

public class MRAppPrepareProxy implements RVPrepareStateProxy {

    @Override
    public void notifyStatus(AppModel appModel, PrepareStatus status) {
        // Once startParams is non-null, startData is also assumed to be non-null. A null status
        // skips all timestamping but is still forwarded below.
        if (status != null && status.startParams != null) {
            long current = System.currentTimeMillis();
            // Step 7 is additionally recorded in the start bundle under "mini_prep_f_ts".
            if (status.step == 7) {
                status.startParams.putLong("mini_prep_f_ts", current);
            }

            long miniAppStartTs = BundleUtils.getLong(status.startParams, "miniapp_start_ts");
            // Only a positive launch timestamp is copied, under the key generated for step 0.
            if (miniAppStartTs > 0) {
                status.startData.put(MRTinyAppUtil.generateKey(0), Long.toString(miniAppStartTs));
            }

            status.startData.put(MRTinyAppUtil.generateKey(status.step), Long.toString(current));
        }
        // A null model is reported with an empty app id, so the notify proxy always receives a
        // non-null id.
        String appId = appModel == null ? "" : appModel.getAppId();
        RVProxy.get(PrepareNotifyProxy.class).notify(appId, status);
        MiniAppTracker.logPrepareStatus(appModel, status);
    }
}
