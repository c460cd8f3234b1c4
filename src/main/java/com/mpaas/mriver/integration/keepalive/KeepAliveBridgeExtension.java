/*
 * Exposes a bridge action, skipKeepAlive, that turns keep-alive off for the calling app by writing
 * "mrEnableKeepAlive" = "NO" into its start params. permit() returns null.
 */
package com.mpaas.mriver.integration.keepalive;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class KeepAliveBridgeExtension implements BridgeExtension {
    private static final String TAG = "KeepAliveBridgeExtension";

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse skipKeepAlive(@BindingNode(App.class) App app) {
        if (app == null) {
            RVLogger.e(TAG, "skipKeepAlive app is null!");
            // With no bound app the action fails with code -1.
            return new BridgeResponse.Error(-1, "app is null.");
        }
        // Errors while writing the flag are only logged; the action still reports success, as it
        // does when the app has no start params.
        try {
            Bundle startParams = app.getStartParams();
            if (null != startParams) {
                startParams.putString("mrEnableKeepAlive", "NO");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "KeepAliveBridgeExtension put enableKeepAlive error", e);
        }
        return BridgeResponse.SUCCESS;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
