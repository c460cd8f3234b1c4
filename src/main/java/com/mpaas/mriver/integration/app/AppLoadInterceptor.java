/*
 * Classifies an app when it loads and tags its start parameters. intercept reads the AppModel from
 * the App node held through the weak reference given by setNode, derives the app type, writes an
 * isTinyApp flag into startParams and stores the type on both the app and the load result;
 * onLoadResult then applies the scene id to the app's start parameters.
 */
package com.mpaas.mriver.integration.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.integration.utils.ChannelSceneUtils;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.mpaas.mriver.resource.api.appinfo.AppType;

import java.lang.ref.WeakReference;

public class AppLoadInterceptor implements AppLoadInterceptorPoint, AppOnLoadResultPoint, NodeAware<App> {
    private WeakReference<App> mAppNodeRef;

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void intercept(String type, Bundle startParams, Bundle sceneParams, AppLoadResult appLoadResult) {
        App app = null;
        if (this.mAppNodeRef != null) {
            app = this.mAppNodeRef.get();
        }
        // With no node, or one already collected, startParams and the load result are left
        // untouched.
        if (app == null) {
            return;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            AppType appType = AppInfoUtil.getAppType(appModel);
            startParams.putBoolean("isTinyApp", appType == AppType.WEB_TINY);
            type = appType.getType();
        } else {
            startParams.putBoolean("isTinyApp", false);
            type = AppType.WEB_H5.getType();
        }
        app.setAppType(type);
        appLoadResult.appType = app.getAppType();
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onLoadResult(App app, AppLoadResult appLoadResult) {
        ChannelSceneUtils.applySceneId(app.getStartParams());
    }

    @Override
    public void setNode(WeakReference<App> appNodeRef) {
        this.mAppNodeRef = appNodeRef;
    }
}
