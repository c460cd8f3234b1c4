// Stand-in for the Ariver engine helpers (not served): messages from native code to a page's render.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;

public class EngineUtils {
    private static volatile String clientExtendConfig;

    /** The script the host hands each engine to run first; none unless the host sets one. */
    public static String getClientExtendConfig() {
        return clientExtendConfig;
    }

    public static void setClientExtendConfig(String script) {
        clientExtendConfig = script;
    }

    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        MREngineUtils.sendToRender(render, event, data, callback);
    }
}
