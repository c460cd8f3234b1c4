// Stand-in for the Ariver render base (not served): a render of one page made by an engine: it joins the
// engine's router, keeps the URL it loads and its back and exit handling, and is destroyed once.
package com.alibaba.ariver.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.common.CommonExitPerform;
import com.alibaba.ariver.kernel.api.node.DataNode;

public abstract class BaseRenderImpl implements Render {
    private final RVEngine engine;
    private final Activity activity;
    private final DataNode node;
    private final CreateParams createParams;
    private CommonBackPerform backPerform;
    private CommonExitPerform exitPerform;
    private String currentUri;
    private boolean destroyed;

    public BaseRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        this.engine = engine;
        this.activity = activity;
        this.node = node;
        this.createParams = createParams;
        if (engine != null) {
            engine.getEngineRouter().addRender(this);
        }
    }

    @Override
    public RVEngine getEngine() {
        return engine;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Page getPage() {
        return node instanceof Page ? (Page) node : null;
    }

    public CreateParams getCreateParams() {
        return createParams;
    }

    @Override
    public Bundle getStartParams() {
        return engine == null ? null : engine.getStartParams();
    }

    /** Keeps the URL; each engine shows it. */
    @Override
    public void load(LoadParams params) {
        if (params != null) {
            currentUri = params.url;
        }
    }

    @Override
    public String getCurrentUri() {
        return currentUri;
    }

    public CommonBackPerform getBackPerform() {
        return backPerform;
    }

    public void setBackPerform(CommonBackPerform backPerform) {
        this.backPerform = backPerform;
    }

    public CommonExitPerform getExitPerform() {
        return exitPerform;
    }

    public void setExitPerform(CommonExitPerform exitPerform) {
        this.exitPerform = exitPerform;
    }

    public abstract RenderBridge getRenderBridge();

    /** Shows view over the page in place of its content. */
    public abstract void showErrorView(View view);

    @Override
    public final void destroy() {
        synchronized (this) {
            if (destroyed) {
                return;
            }
            destroyed = true;
        }
        if (engine != null) {
            engine.getEngineRouter().removeRender(this);
        }
        onDestroy();
    }

    protected abstract void onDestroy();
}
