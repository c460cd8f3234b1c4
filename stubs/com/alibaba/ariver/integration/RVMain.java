// Stand-in for the Ariver start entry (not served): makes the app node of a started app (through the
// RVAppFactory proxy, a plain AppNode without one), keeps it in the app manager and hands its start
// bundle to the RVClientStarter proxy, which opens the container Activity; the Activity's helper
// then finds the app by its start token.
package com.alibaba.ariver.integration;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMain {
    private static final String TAG = "AriverInt:RVMain";

    /** The started app, or null when it could not be started. */
    public static AppNode startApp(Context context, String appId, Bundle startParams, Bundle sceneParams) {
        if (context == null || appId == null || appId.isEmpty()) {
            RVLogger.w(TAG, "startApp without context or appId: " + appId);
            return null;
        }
        Bundle params = startParams != null ? startParams : new Bundle();
        Bundle scene = sceneParams != null ? sceneParams : new Bundle();
        AppManager appManager = RVProxy.get(AppManager.class);
        RVAppFactory factory = RVProxy.get(RVAppFactory.class, true);
        AppNode app = factory != null ? factory.createApp(appId, params, scene) : null;
        if (app == null) {
            app = new AppNode(appManager);
        }
        app.init(appId, params, scene);

        StartClientBundle bundle = new StartClientBundle();
        bundle.appId = appId;
        bundle.appType = app.getAppType();
        bundle.startToken = app.getStartToken();
        bundle.startAction = BundleUtils.getString(params, "startAction");
        bundle.startParams = params;
        bundle.sceneParams = scene;
        RVClientStarter starter = RVProxy.get(RVClientStarter.class);
        if (starter == null || !starter.startClient(context, bundle)) {
            RVLogger.w(TAG, "no container started for " + appId);
            appManager.removeApp(app);
            return null;
        }
        return app;
    }
}
