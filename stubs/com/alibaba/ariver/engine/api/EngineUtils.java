// Stand-in for the Ariver engine helpers (not served): messages from native code to a page's render.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;

public class EngineUtils {
    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        MREngineUtils.sendToRender(render, event, data, callback);
    }
}
