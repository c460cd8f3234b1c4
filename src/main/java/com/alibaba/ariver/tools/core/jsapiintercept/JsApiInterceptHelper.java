// The Ariver tools JS API intercept helper (missing; written from DefaultRVToolsManagerImpl and
// NativeBridgeInterceptHandler): while the tools run, the app engine's native bridge is a proxy whose
// worker calls answer through the tools' interceptors; destroy puts the engine's own bridge back.
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Proxy;

public class JsApiInterceptHelper {
    private static final String LOG_TAG = "RVTools_JsApiInterceptHelper";

    private NativeBridge mOriginBridge;

    public void init(App app) {
        RVEngine engine = app == null ? null : app.getEngineProxy();
        if (!(engine instanceof BaseEngineImpl)) {
            RVLogger.d(LOG_TAG, "no engine to intercept");
            return;
        }
        BaseEngineImpl baseEngine = (BaseEngineImpl) engine;
        mOriginBridge = baseEngine.getBridge();
        NativeBridge proxy = (NativeBridge) Proxy.newProxyInstance(NativeBridge.class.getClassLoader(),
                new Class[]{NativeBridge.class}, new NativeBridgeInterceptHandler<>(mOriginBridge));
        baseEngine.setBridge(proxy);
    }

    public void destroy(App app) {
        RVEngine engine = app == null ? null : app.getEngineProxy();
        if (mOriginBridge != null && engine instanceof BaseEngineImpl) {
            ((BaseEngineImpl) engine).setBridge(mOriginBridge);
        }
        mOriginBridge = null;
    }
}
