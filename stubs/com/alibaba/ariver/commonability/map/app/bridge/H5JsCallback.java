// Stand-in for the Ariver map bridge callback (not served): the answer channel of a map JS API call.
// Without a delegate nothing is sent and each method says so (false); subclasses forward to their delegate.
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class H5JsCallback<T> {
    protected T mProxy;

    public H5JsCallback() {
    }

    public H5JsCallback(T proxy) {
        mProxy = proxy;
    }

    public boolean sendBridgeResponse(BridgeResponse response) {
        return false;
    }

    public boolean sendBridgeResult(JSONObject param) {
        return false;
    }

    public boolean sendError(int errCode, String error) {
        return sendBridgeResponse(BridgeResponse.newError(errCode, error));
    }

    public boolean sendSuccess() {
        return sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    public boolean sendToWeb(String event, JSONObject data) {
        return false;
    }
}
