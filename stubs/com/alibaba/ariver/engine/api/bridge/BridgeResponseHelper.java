// Stand-in for the Ariver bridge response helper (not served): the answer channel of one JS API
// call as the bridge interceptors get it.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class BridgeResponseHelper {
    private final BridgeCallback callback;

    public BridgeResponseHelper(BridgeCallback callback) {
        this.callback = callback;
    }

    public void sendBridgeResponse(BridgeResponse response) {
        callback.sendBridgeResponse(response);
    }

    public void sendJSONResponse(JSONObject response) {
        callback.sendJSONResponse(response);
    }

    public void sendJSONResponse(JSONObject response, boolean keep) {
        callback.sendJSONResponse(response, keep);
    }
}
