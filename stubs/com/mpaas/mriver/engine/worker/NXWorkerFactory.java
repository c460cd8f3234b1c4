// Stand-in for the Mriver worker factory (not served): no JS engine is packaged, so only web workers
// are made; a JSI worker can't be (null).
package com.mpaas.mriver.engine.worker;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.engine.android.MRWebWorker;

import java.util.List;

public class NXWorkerFactory implements WorkerFactory {
    @Override
    public Worker createWorker(WorkerType type, App app, String workerId, String bindingName, List plugins,
                               Bundle startParams, Bundle sceneParams) {
        if (type == WorkerType.WebWorker) {
            return new MRWebWorker(app, bindingName, startParams);
        }
        RVLogger.w("NXWorkerFactory", "no JS engine for a " + type + " of " + (app == null ? null : app.getAppId()));
        return null;
    }
}
