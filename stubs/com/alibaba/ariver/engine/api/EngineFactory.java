// Stand-in for the Ariver engine factory proxy type (not served): the engine type of an app type, and
// the engine of an app.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface EngineFactory extends Proxiable {
    RVEngine createEngine(String engineType, Node node, String appId);

    String getEngineType(String appType);
}
