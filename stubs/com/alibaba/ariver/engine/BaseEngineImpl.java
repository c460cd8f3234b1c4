// Stand-in for the Ariver engine base (not served): an engine of one app node; keeps the init
// params it was started with, and is destroyed once.
package com.alibaba.ariver.engine;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.EngineRouter;
import com.alibaba.ariver.engine.api.EngineStack;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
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

    private final EngineRouter engineRouter = new EngineRouter();
    private NativeBridge bridge = new NativeBridge() {
        @Override
        public void sendToNative(NativeCallContext context, SendToNativeCallback callback) {
            new DefaultApiContext(context.getNode() != null ? context.getNode() : BaseEngineImpl.this.node,
                    context.getPluginId()).callBridgeApi(context, callback, true);
        }
    };

    /** Joins the process's engine stack until destroyed. */
    public BaseEngineImpl(String appId, Node node) {
        this.appId = appId;
        this.node = node;
        EngineStack.getInstance().push(this);
    }

    @Override
    public EngineRouter getEngineRouter() {
        return engineRouter;
    }

    @Override
    public Render getTopRender() {
        return engineRouter.getTopRender();
    }

    /** Calls go to the bridge extensions of the call's node (the engine's node when the call names none). */
    @Override
    public NativeBridge getBridge() {
        return bridge;
    }

    /** A host's tools may put a bridge of their own in front of the engine's (and put it back). */
    public void setBridge(NativeBridge bridge) {
        this.bridge = bridge;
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

    @Override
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
            EngineStack.getInstance().remove(this);
            onDestroy();
        }
    }

    protected void onDestroy() {
        initParams = null;
    }
}
