// Stand-in for the Ariver tools connection info (not served): the IDE socket's URL and the client info
// its handshake answers.
package com.alibaba.ariver.tools.core;

import com.alibaba.fastjson.JSONObject;

public final class RVToolsConnectionInfo {
    private String webSocketUrl;
    private JSONObject clientInfo;

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public JSONObject getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(JSONObject clientInfo) {
        this.clientInfo = clientInfo;
    }

    /** The app id the IDE's handshake named. */
    public String getAppId() {
        return clientInfo == null ? null : clientInfo.getString("appId");
    }
}
