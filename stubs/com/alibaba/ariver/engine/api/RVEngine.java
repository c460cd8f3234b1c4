// Stand-in for the Ariver engine type (not served): makes the renders of an app's pages.
package com.alibaba.ariver.engine.api;

import android.app.Activity;

import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.Node;

public interface RVEngine {
    String getAppId();

    Node getNode();

    Render createRender(Activity activity, Node parentPage, CreateParams createParams);

    boolean isReady();

    void destroy();
}
