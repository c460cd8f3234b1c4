// Stand-in for the Ariver extension service (not served): the one extension manager of the process.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;

public class RVExtensionServiceImpl implements RVExtensionService {
    @Override
    public ExtensionManager getExtensionManager() {
        return ExtensionManager.getInstance();
    }
}
