// Stand-in for the Ariver JS API callback type (not served): answers a call; keep leaves it open
// for later answers.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    void sendJSONResponse(JSONObject response, boolean keep);

    void sendBridgeResponse(BridgeResponse response);

    void sendBridgeResponse(BridgeResponse response, boolean keep);
}
