/*
 * Starts the tools once the engine has initialized, using data captured when the extension is
 * bound to its app. setNode copies the app's id, type, start token and start and scene params into
 * a StartClientBundle, and keeps the app context when it is an Activity. onInitSuccess relies on
 * setNode having run first and passes the app, activity and bundle to RVTools.runIfNeeded.
 */
package com.alibaba.ariver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.tools.RVTools;

import java.lang.ref.WeakReference;

public class RVToolsEngineInitSuccessExtension implements EngineInitSuccessPoint, NodeAware<App> {

    private App app;
    /**
     * Stays null when the app context is not an Activity, and runIfNeeded then receives null.
     */
    private Activity activity;
    private StartClientBundle startClientBundle;

    @Override
    public void onInitSuccess() {
        RVTools.runIfNeeded(app, activity, startClientBundle);
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void setNode(WeakReference<App> app) {
        // Takes a strong reference from the weak one; the reference must still hold the app here,
        // because every following line dereferences it.
        this.app = app.get();
        String appId = this.app.getAppId();
        String appType = this.app.getAppType();
        long startToken = this.app.getStartToken();
        Bundle startParams = this.app.getStartParams();
        Bundle sceneParams = this.app.getSceneParams();
        startClientBundle = new StartClientBundle();
        startClientBundle.appId = appId;
        startClientBundle.appType = appType;
        startClientBundle.startToken = startToken;
        startClientBundle.startParams = startParams;
        startClientBundle.sceneParams = sceneParams;
        Context context = this.app.getAppContext().getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
