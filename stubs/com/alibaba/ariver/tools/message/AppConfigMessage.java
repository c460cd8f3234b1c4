// Stand-in for the Ariver tools config message (not served): a message the IDE pushes for one app
// (mock lists, delay and inject-test configs), its payload under "data".
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class AppConfigMessage {
    private final String appId;
    private final JSONObject data;

    private AppConfigMessage(String appId, JSONObject data) {
        this.appId = appId;
        this.data = data;
    }

    public static AppConfigMessage parse(String message) {
        JSONObject object = JSON.parseObject(message);
        JSONObject data = object.getJSONObject("data");
        return new AppConfigMessage(object.getString("appId"), data == null ? new JSONObject() : data);
    }

    public String getAppId() {
        return appId;
    }

    public JSONObject getData() {
        return data;
    }

    /** The payload, as the inject-test config reads it. */
    public JSONObject getContent() {
        return data;
    }
}
