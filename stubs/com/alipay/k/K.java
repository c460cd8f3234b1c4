// Stand-in for the Cube ("K") app engine (not served): a native rendering host for Cube mini-apps.
// This host has no Cube engine: a Cube app start is refused with a log line, and a Cube fragment
// request is answered with a failure.
package com.alipay.k;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class K {
    private static final String TAG = "K";
    public static final String ERROR_NO_ENGINE = "no Cube engine in this host";

    /** Answer of a Cube fragment request. */
    public interface FragmentCallback {
        void onSuccess(Fragment fragment);

        void onFail(String errorMessage);
    }

    private static Context appContext;
    private static final JsApis JS_APIS = new JsApis();

    /** A JS API the engine answers itself, without the host's bridge. */
    public interface JsApiHandler {
        JSONObject call(String appInstanceId, String pageInstanceId, JSONObject params);
    }

    /** The engine's own JS APIs, by name. */
    public static class JsApis {
        private final Map<String, JsApiHandler> handlers = new ConcurrentHashMap<>();

        public void register(String name, JsApiHandler handler) {
            handlers.put(name, handler);
        }

        public boolean contains(ICKJsApiHandler.JsApiContext context) {
            return context != null && context.getJsMethodName() != null
                    && handlers.containsKey(context.getJsMethodName());
        }

        public JSONObject callSync(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext context) {
            JsApiHandler handler = handlers.get(context.getJsMethodName());
            return handler == null ? null : handler.call(appInstanceId, pageInstanceId, context.getJsParams());
        }
    }

    public static JsApis jsApi() {
        return JS_APIS;
    }

    /** Keeps the host's application context for the engine; apps can start only after it. */
    public static synchronized void setup(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static synchronized String refusal() {
        return appContext == null ? "K.setup not called" : ERROR_NO_ENGINE;
    }

    public static void startApp(Context context, String appId, Bundle params, Bundle options) {
        Log.w(TAG, "startApp " + appId + ": " + refusal());
    }

    public static void createAppFragment(Context context, String appId, Bundle params, Bundle options, FragmentCallback callback) {
        String refusal = refusal();
        Log.w(TAG, "createAppFragment " + appId + ": " + refusal);
        if (callback != null) {
            callback.onFail(refusal);
        }
    }
}
