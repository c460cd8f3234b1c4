// Stand-in for the Mriver factory of the Cube integration (not served): app, page and view factory in
// one; the apps it makes are plain app nodes kept by the app manager.
package com.mpaas.mriver.integration;

import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.kernel.common.RVProxy;

public class MRCompFactory implements RVAppFactory, RVPageFactory, RVViewFactory {
    @Override
    public AppNode createApp(String appId, Bundle startParams, Bundle sceneParams) {
        return new AppNode(RVProxy.get(AppManager.class));
    }
}
