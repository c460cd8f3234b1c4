// Stand-in for the Ariver render call (not served): a message from native code to one render: its action
// (event name) and params.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;

public class RenderCallContext {
    private final Render target;
    private final String action;
    private final JSONObject param;

    public RenderCallContext(Render target, String action, JSONObject param) {
        this.target = target;
        this.action = action;
        this.param = param;
    }

    public Render getTarget() {
        return target;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }
}
