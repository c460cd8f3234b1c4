// Stand-in for the Ariver node-aware type (not served): an extension that is handed the node
// (app or page) it was created for.
package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

public interface NodeAware<T extends Node> {
    Class<T> getNodeType();

    void setNode(WeakReference<T> node);
}
