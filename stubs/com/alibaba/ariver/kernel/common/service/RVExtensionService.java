// Stand-in for the Ariver extension service type (not served): gives the engine's extension manager,
// where extensions and bridge extensions are registered.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.kernel.common.service.RVExtensionServiceImpl")
public interface RVExtensionService extends Proxiable {
    ExtensionManager getExtensionManager();
}
