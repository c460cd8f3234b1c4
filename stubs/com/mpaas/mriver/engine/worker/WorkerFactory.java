// Stand-in for the Mriver worker factory proxy type (not served): makes the worker an app's logic runs
// in, of the kind asked (a JSI worker on a JS engine, or a web worker in a web view).
package com.mpaas.mriver.engine.worker;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.List;

public interface WorkerFactory extends Proxiable {
    enum WorkerType {
        JSIWorker, WebWorker
    }

    /** The worker, or null when this kind can't be made here. */
    Worker createWorker(WorkerType type, App app, String workerId, String bindingName, List plugins,
                        Bundle startParams, Bundle sceneParams);
}
