// Stand-in for the Ariver engine type (not served): makes the renders of an app's pages.
package com.alibaba.ariver.engine.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;

import android.app.Activity;

import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.Node;

public interface RVEngine {
    String getAppId();

    Node getNode();

    Render createRender(Activity activity, Node parentPage, CreateParams createParams);

    boolean isReady();

    /** The id of its running app instance; null before it has one. */
    String getInstanceId();

    Bundle getStartParams();

    /** Its live renders. */
    EngineRouter getEngineRouter();

    /** The newest of its live renders. */
    Render getTopRender();

    /** How its renders call the JS APIs. */
    NativeBridge getBridge();

    void destroy();
}
