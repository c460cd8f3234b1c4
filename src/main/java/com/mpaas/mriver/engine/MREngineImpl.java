/*
 * Web engine that creates MRRender instances for pages and JS workers for apps. Once the base init
 * returns it reports success, and it counts as ready from the start; setup is a no-op and the
 * instance id is null. createWorker collects the app's plugins and chooses a worker type from the
 * start params and UC availability. It then asks the WorkerFactory proxy for that worker, falling
 * back to MRWebWorker when the proxy returns null.
 */
package com.mpaas.mriver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.engine.android.MRWebWorker;
import com.mpaas.mriver.engine.worker.WorkerFactory;
import com.mpaas.mriver.nebula.api.uc.MRUCService;

import java.util.List;

/**
 * create worker or render
 *
 */
public class MREngineImpl extends BaseEngineImpl {
    private static final String TAG = "MrAriverEngine:MREngineImpl";

    public MREngineImpl(String appId, Node object) {
        super(appId, object);
    }

    @Override
    public Render createRender(Activity activity, Node parentPage, CreateParams createParams) {

        // The parent node is cast to Page, so any other Node type throws ClassCastException here.
        return new MRRender(this, activity, (Page)parentPage, createParams);
    }

    @Override
    public void setup(Bundle startParams, Bundle launchParams, EngineSetupCallback callback) {

    }

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public void init(InitParams params, EngineInitCallback callback) {
        super.init(params, callback);
        // Success is always reported with null as the second argument, immediately after the base
        // init returns.
        callback.initResult(true,null);
    }


    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public Worker createWorker(Context context, Node parentPage, String bindingName, String
            workerId) {
        App          app          = parentPage.bubbleFindNode(App.class);
        AppModel     appModel     = app.getData(AppModel.class);
        // Stays null when the app has no AppModel or app info model, and is passed on to the
        // factory as null.
        List         mPlugins     = null;
        if (appModel != null && appModel.getAppInfoModel() != null) {
            mPlugins = appModel.getAppInfoModel().getPlugins();
        }
        // JSIWorker is the default unless the start params name another type under mrWorkerType.
        String               workerTypeName = BundleUtils.getString(app.getStartParams(), "mrWorkerType", WorkerFactory.WorkerType.JSIWorker.name());
        // Without a UC bundle the web worker is forced, overriding whatever the start params asked
        // for.
        if (!MRUCService.getInstance().hasUCBundle()) {
            workerTypeName = WorkerFactory.WorkerType.WebWorker.name();
        }
        RVLogger.d(TAG, "workerTypeName: " + workerTypeName);
        // valueOf throws IllegalArgumentException when mrWorkerType holds a name that is not a
        // WorkerType constant.
        WorkerFactory.WorkerType workerType = WorkerFactory.WorkerType.valueOf(workerTypeName);
        Worker worker = RVProxy.get(WorkerFactory.class).createWorker(workerType, app, workerId, bindingName, mPlugins, null, null);
        if (worker == null) {
            worker = new MRWebWorker(app, bindingName, null);
        }
        // Every returned worker, including the MRWebWorker fallback, is marked render-ready before
        // being handed back.
        worker.setRenderReady();
        return worker;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
