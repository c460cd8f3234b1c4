/*
 * Fills in a missing "sessionId" in the start parameters when an app starts. The value is built
 * from the app id and the app object's hash code, and the other two lifecycle hooks do nothing.
 */
package com.mpaas.mriver.integration.point;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;

/**
 * App启动时Extension，用来补全缺失的sessionId
 */
public class RVAppStartExtension implements AppStartPoint {

    @Override
    public void onAppStart(App app) {
        Bundle startParams = app.getStartParams();
        if (startParams != null && TextUtils.isEmpty(startParams.getString("sessionId"))) {
            // Only runs when the key is absent or empty, and writes into the start bundle itself
            // so later readers see it. For example, appId "demo" with hash 42 gives
            // "session_demo_42".
            startParams.putString("sessionId", "session_" + app.getAppId() + "_" + app.hashCode());
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
