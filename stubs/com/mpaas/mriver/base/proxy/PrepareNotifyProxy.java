// Stand-in for the mPaaS prepare-notify proxy type (not served): the host hears of each step of
// preparing a mini program and of the container's APM events through it. The host sets its own
// with Mriver.setProxy; without one, the default writes each notice to the Ariver log.
package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareStatus;

@DefaultImpl("com.mpaas.mriver.base.proxy.PrepareNotifyProxy$LogNotifyProxy")
public interface PrepareNotifyProxy extends Proxiable {
    void notify(String appId, PrepareStatus status);

    void apmEvent(String seedId, String param1, String param2, String param3, String extParams);

    class LogNotifyProxy implements PrepareNotifyProxy {
        private static final String TAG = "MRPrepareNotify";

        @Override
        public void notify(String appId, PrepareStatus status) {
            RVLogger.d(TAG, "prepare " + appId + (status == null ? " (no status)"
                    : " step " + status.step + " code " + status.code + " " + status.msg));
        }

        @Override
        public void apmEvent(String seedId, String param1, String param2, String param3, String extParams) {
            RVLogger.d(TAG, "apm " + seedId + " " + param1 + " " + param2 + " " + param3 + " " + extParams);
        }
    }
}
