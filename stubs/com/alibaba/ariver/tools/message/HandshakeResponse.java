// Stand-in for the Ariver tools handshake answer (not served): the IDE's reply to the handshake request,
// naming the app it took and the client info it keeps for it.
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class HandshakeResponse {
    private String appId;
    private JSONObject clientInfo;

    public static HandshakeResponse fromJson(String json) {
        JSONObject object = JSON.parseObject(json);
        HandshakeResponse response = new HandshakeResponse();
        if (object != null) {
            response.appId = object.getString("appId");
            response.clientInfo = object.getJSONObject("clientInfo");
        }
        return response;
    }

    public String getAppId() {
        return appId;
    }

    public JSONObject getClientInfo() {
        return clientInfo;
    }
}
