// Stand-in for the Inside SDK's script engine (not served): runs a code script with the call's
// parameters and the registered plugins, and answers the callback.
package com.alipay.android.phone.inside.offlinecode.engine;

import android.content.Context;

import org.json.JSONObject;

public interface IJSEngine {
    void init(Context context);

    void registerPlugin(ScriptContextPlugin plugin);

    boolean hasPrepared();

    void callJSMethod(String script, JSONObject params, JSEngineCallback callback);

    void destroy();
}
