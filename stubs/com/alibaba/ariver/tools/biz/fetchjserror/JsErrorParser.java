// Stand-in for the Ariver tools JS error parser (not served): a worker reports its JS errors through the
// remoteLog JS API with type "error" (the message in param3).
package com.alibaba.ariver.tools.biz.fetchjserror;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public final class JsErrorParser {
    private JsErrorParser() {
    }

    public static boolean containsJsError(NativeCallContext context) {
        JSONObject params = context.getParams();
        return "remoteLog".equals(context.getName()) && params != null
                && "error".equalsIgnoreCase(params.getString("type"));
    }

    public static JsErrorParseResult parseWorkerError(NativeCallContext context) {
        if (!containsJsError(context)) {
            return new JsErrorParseResult(false, null);
        }
        return new JsErrorParseResult(true, context.getParams());
    }
}
