// Stand-in for the call result of the ByteDance JS bridge SDK, which is not served: a code,
// a message and the data returned to the page.
package com.bytedance.sdk.bridge.model;

import org.json.JSONObject;

public class BridgeResult {
    public final int code;
    public final String message;
    public final JSONObject data;

    public BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
