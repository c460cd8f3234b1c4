/*
 * Immutable answer from the mock lookup: mocked tells whether a config was found, and result holds
 * the JSON to return. Only package code can create one, and every empty() result shares one blank
 * JSONObject.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import com.alibaba.fastjson.JSONObject;

public final class JsApiMockResult {
    private static final JSONObject EMPTY_JSON = new JSONObject();

    public final boolean mocked;

    public final JSONObject result;

    private JsApiMockResult(boolean cached, JSONObject result) {
        this.mocked = cached;
        this.result = result;
    }

    static JsApiMockResult empty() {
        return new JsApiMockResult(false, EMPTY_JSON);
    }

    static JsApiMockResult withResult(JSONObject result) {
        return new JsApiMockResult(true, result);
    }
}
