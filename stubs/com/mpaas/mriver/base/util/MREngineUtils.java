// Stand-in for the mPaaS engine helpers (not served): messages from native code to a page's render.
package com.mpaas.mriver.base.util;

import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.engine.MRRender;

public class MREngineUtils {
    /** Sends the event to a web render; other renders take no page events here. */
    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        if (render instanceof BaseRenderImpl && ((BaseRenderImpl) render).getRenderBridge() != null) {
            ((BaseRenderImpl) render).getRenderBridge().sendToRender(new RenderCallContext(render, event, data), callback);
        } else if (render instanceof MRRender) {
            ((MRRender) render).sendToRender(event, data);
            if (callback != null) {
                callback.onCallBack(null);
            }
        }
    }

    public static void sendToRenderNoWrapper(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        sendToRender(render, event, data, callback);
    }
}
