/*
 * Builds the Cube app object for a node, choosing between a single-page wrapper and an app created
 * from a script according to start-up parameters. The app id and engine instance id come from the
 * nearest App found by bubbling up from the node, and the instance id is either handed to the
 * wrapper or written into the config bundle.
 */
package com.mpaas.mriver.engine.cube;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antcube.AntCube;
import com.antfin.cube.cubecore.api.CKApp;

public class CKAppFactory {

    private static final String TAG = "NebulaX.AriverEngine:CKAppFactory";

    /**
     * Precedence is a non-empty enableCubeSPA, then enableCubeView equal to "yes" ignoring case,
     * else a script-based app; for example enableCubeSPA "" with enableCubeView "YES" yields a
     * SPACKApp.
     */
    public static CKApp create(Node node, String appScript, Bundle userAgent, Bundle startupParams) {
        App ccApp = node.bubbleFindNode(App.class);
        // Empty defaults keep the log line and the instance key non-null when there is no App
        // ancestor or no engine proxy.
        String app = "";
        String appInstanceId = "";
        if (ccApp != null) {
            app = ccApp.getAppId();
            if (ccApp.getEngineProxy() != null) {
                appInstanceId = ccApp.getEngineProxy().getInstanceId();
            }
        }
        RVLogger.d(TAG, "app is  + " + app + " appengineproxy "
                + appInstanceId);
        CKApp ck = null;
        if (!TextUtils.isEmpty(BundleUtils.getString(startupParams, "enableCubeSPA"))) {
            ck = new SPACKApp(node, userAgent, appInstanceId);
        }
    /* create spa ckapp , view: */
        else if ("yes".equalsIgnoreCase(BundleUtils.getString(startupParams, "enableCubeView"))) {
            ck = new SPACKApp(node, userAgent, appInstanceId);
        } else {
            // In the shared case the caller's own bundle receives the instance key; only a null
            // bundle is replaced by a new one.
            Bundle appConfig = userAgent;
            if ("SHARED".equalsIgnoreCase(BundleUtils.getString(startupParams, "enableCube"))) {
                if (appConfig == null) {
                    appConfig = new Bundle();
                }
                appConfig.putString("PARAM_KEY_APP_INSTANCE", appInstanceId);
            }
            // The script is passed on as given; the engine proxy sends an empty string when a code
            // cache exists and null when loading failed.
            ck = AntCube.createApp(appScript, appConfig);
        }
        return ck;
    }

}
