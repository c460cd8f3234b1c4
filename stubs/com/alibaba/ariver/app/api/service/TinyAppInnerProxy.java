// Stand-in for the Ariver proxy that tells the host's own (inner) mini-apps from third-party ones (not
// served). The host sets it; by default no app is inner (this host lists none).
package com.alibaba.ariver.app.api.service;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.app.api.service.TinyAppInnerProxy$NoInnerApps")
public interface TinyAppInnerProxy extends Proxiable {
    boolean isInner(App app);

    class NoInnerApps implements TinyAppInnerProxy {
        @Override
        public boolean isInner(App app) {
            return false;
        }
    }
}
