// Stand-in for the Ariver engine base (not served): an engine of one app node; keeps the init
// params it was started with, and is destroyed once.
package com.alibaba.ariver.engine;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;

public abstract class BaseEngineImpl implements RVEngine {
    private final String appId;
    private final Node node;
    private InitParams initParams;
    private boolean destroyed;

    public BaseEngineImpl(String appId, Node node) {
        this.appId = appId;
        this.node = node;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Node getNode() {
        return node;
    }

    public String getEngineType() {
        return "WEB";
    }

    public abstract void setup(Bundle startParams, Bundle launchParams, EngineSetupCallback callback);

    public abstract String getInstanceId();

    public abstract Worker createWorker(Context context, Node parentPage, String first, String second);

    /** Keeps the params; the engine reports its result through the callback itself. */
    public void init(InitParams params, EngineInitCallback callback) {
        this.initParams = params;
    }

    public Bundle getStartParams() {
        return initParams == null ? null : initParams.startParams;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public final void destroy() {
        if (!destroyed) {
            destroyed = true;
            onDestroy();
        }
    }

    protected void onDestroy() {
        initParams = null;
    }
}
