// Stand-in for the Mriver web worker (not served): the worker of an app whose logic runs in its web
// render (the page's own scripts); it keeps the binding name and whether a render is ready for it.
package com.mpaas.mriver.engine.android;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;

public class MRWebWorker implements Worker {
    private final App app;
    private final String bindingName;
    private final Bundle startParams;
    private volatile boolean renderReady;

    public MRWebWorker(App app, String bindingName, Bundle startParams) {
        this.app = app;
        this.bindingName = bindingName;
        this.startParams = startParams;
    }

    public App getApp() {
        return app;
    }

    public String getBindingName() {
        return bindingName;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public void setRenderReady() {
        renderReady = true;
    }

    public boolean isRenderReady() {
        return renderReady;
    }
}
