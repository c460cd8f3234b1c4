/*
 * Supplies MRApp instances to the framework in place of plain app nodes.
 */
package com.mpaas.mriver.integration.app;

import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.kernel.common.RVProxy;

public class MRAppFactory implements RVAppFactory {
    @Override
    public AppNode createApp(final String appId, final Bundle startParams, final Bundle sceneParams) {
        // appId and both bundles are not passed on here; the node only gets the AppManager from
        // RVProxy.
        return new MRApp(RVProxy.get(AppManager.class));
    }
}
