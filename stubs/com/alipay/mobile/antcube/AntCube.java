// Stand-in for the Cube engine (not served): a host for native-rendered mini-apps. This host has no Cube
// script runtime or renderer: init keeps the host's config and reports the engine loaded, apps and pages
// are plain objects (CKAppImpl, CKView) that keep their ids and state and show nothing of the script.
package com.alipay.mobile.antcube;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.antfin.cube.cubebridge.JSRuntime.common.CKComponentModel;
import com.antfin.cube.cubebridge.api.CubeInitConfig;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKAppImpl;
import com.antfin.cube.cubecore.api.CKView;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.ICKLogHandler;
import com.antfin.cube.platform.handler.ICKPerformanceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AntCube {
    public static final String PARAM_KEY_APP_INSTANCE = "PARAM_KEY_APP_INSTANCE";
    private static final String VERSION = "0.0.0-host";
    private static final AtomicInteger APP_IDS = new AtomicInteger();

    private static volatile CubeInitConfig config;
    private static final List<CKComponentModel> components = Collections.synchronizedList(new ArrayList<>());

    public static String getVersion() {
        return VERSION;
    }

    /** The early start (libraries only): nothing to load here, so it answers loaded. */
    public static void preinit(String libraryPath, ICKLogHandler logHandler, ICKPerformanceHandler performanceHandler,
                               ICubeKitSDK.CubeKitLoadListener listener) {
        if (listener != null) {
            listener.onCubeLoaded();
        }
    }

    /** Keeps the host's config (handlers, paths) and answers loaded. */
    public static void init(CubeInitConfig initConfig, ICubeKitSDK.CubeKitLoadListener listener) {
        config = initConfig;
        listener.onCubeLoaded();
    }

    public static boolean isInited() {
        return config != null;
    }

    public static void registerCompoments(List<CKComponentModel> models) {
        if (models != null) {
            components.addAll(models);
        }
    }

    /**
     * An app for the script, null when there is no script ("" is one: the code cache holds it). A config
     * naming an app instance (PARAM_KEY_APP_INSTANCE, a shared app) gives the app that id.
     */
    public static CKApp createApp(String script, Bundle appConfig) {
        if (script == null) {
            return null;
        }
        String instanceId = appConfig == null ? null : appConfig.getString(PARAM_KEY_APP_INSTANCE);
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = newAppInstanceId();
        }
        return new CKAppImpl(instanceId);
    }

    /** A page view of a single-page app; the config names its app instance (PARAM_KEY_APP_INSTANCE). */
    public static CKView createSinglePage(Context context, String url, int width, int height, Bundle appConfig) {
        String instanceId = appConfig == null ? null : appConfig.getString(PARAM_KEY_APP_INSTANCE);
        CKView view = new CKView(context, TextUtils.isEmpty(instanceId) ? newAppInstanceId() : instanceId, width, height);
        if (url != null) {
            view.bind(url, appConfig);
        }
        return view;
    }

    /**
     * The engine-wide id of an app instance named by a page or a request. The ids this engine hands out are
     * already engine-wide, so an id comes back as it is, trimmed.
     */
    public static String wrapAppId(String appInstanceId) {
        return appInstanceId == null ? null : appInstanceId.trim();
    }

    private static String newAppInstanceId() {
        return "cube_app_" + APP_IDS.incrementAndGet();
    }
}
