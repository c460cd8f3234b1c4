// Stand-in for the Ariver engine stack (not served): the live engines of the process, newest last; engines
// join when made and leave when destroyed (BaseEngineImpl).
package com.alibaba.ariver.engine.api;

import android.text.TextUtils;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.ArrayList;
import java.util.List;

public class EngineStack {
    private static final EngineStack INSTANCE = new EngineStack();
    private final List<BaseEngineImpl> engines = new ArrayList<>();

    public static EngineStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(BaseEngineImpl engine) {
        engines.add(engine);
    }

    public synchronized void remove(BaseEngineImpl engine) {
        engines.remove(engine);
    }

    /** The newest engine of the type with that instance id; with no id, the newest engine of the type. */
    public synchronized RVEngine getByInstanceId(String engineType, String instanceId) {
        for (int i = engines.size() - 1; i >= 0; i--) {
            BaseEngineImpl engine = engines.get(i);
            if (TextUtils.equals(engineType, engine.getEngineType())
                    && (instanceId == null || TextUtils.equals(instanceId, engine.getInstanceId()))) {
                return engine;
            }
        }
        return null;
    }

    /** The newest engine made for the node. */
    public synchronized RVEngine getByNode(Node node) {
        for (int i = engines.size() - 1; i >= 0; i--) {
            if (engines.get(i).getNode() == node) {
                return engines.get(i);
            }
        }
        return null;
    }
}
