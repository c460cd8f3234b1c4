// Stand-in for the Ariver start entry (not served): makes the app node of a started app (through the
// RVAppFactory proxy, a plain AppNode without one), keeps it in the app manager and hands its start
// bundle to the RVClientStarter proxy, which opens the container Activity; the Activity's helper
// then finds the app by its start token. A page can also be made in a given Activity (createPage).
package com.alibaba.ariver.integration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.page.MRPage;
import com.mpaas.mriver.integration.page.MRPageContext;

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

    /**
     * Makes one page of the app outside a container (a debug console page, say): the app node is
     * kept in the app manager, the page shows its start param "url" in a web render of the given
     * Activity, and the callback hears of it (null without an Activity or app id).
     */
    public static void createPage(Activity activity, String appId, boolean isTinyApp, Bundle startParams,
                                  Bundle sceneParams, CreatePageCallback callback) {
        if (activity == null || appId == null || appId.isEmpty()) {
            RVLogger.w(TAG, "createPage without activity or appId: " + appId);
            if (callback != null) {
                callback.onPageCreate(null);
            }
            return;
        }
        Bundle params = startParams != null ? startParams : new Bundle();
        Bundle scene = sceneParams != null ? sceneParams : new Bundle();
        params.putBoolean("isTinyApp", isTinyApp);
        AppNode app = new AppNode(RVProxy.get(AppManager.class));
        app.init(appId, params, scene);
        String url = BundleUtils.getString(params, "url");
        MRPage page = new MRPage(app, url, params, scene);
        MRRender render = new MRRender(null, activity, page, new CreateParams());
        render.init();
        page.bindRender(render);
        page.bindContext(new MRPageContext(app, page));
        app.pushPage(page);
        LoadParams loadParams = new LoadParams();
        loadParams.url = url;
        loadParams.isFirstLoad = true;
        render.load(loadParams);
        if (callback != null) {
            callback.onPageCreate(page);
        }
    }
}
