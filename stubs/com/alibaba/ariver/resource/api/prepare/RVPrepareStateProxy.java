// Stand-in for the Ariver prepare state proxy type (not served): told each prepare step of an app; by default the container's own (MRAppPrepareProxy).
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

@DefaultImpl("com.mpaas.mriver.integration.proxy.MRAppPrepareProxy")
public interface RVPrepareStateProxy extends Proxiable {
    void notifyStatus(AppModel appModel, PrepareStatus status);
}
