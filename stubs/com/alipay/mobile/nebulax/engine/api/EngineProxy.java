// Stand-in for the Nebula-X engine API (not served): a running render engine of an app, as the tree's
// worker helpers use it.
package com.alipay.mobile.nebulax.engine.api;

import com.alipay.mobile.nebulax.kernel.node.Node;

public interface EngineProxy {
    /** The app node the engine renders. */
    Node getNode();
}
