/*
 * Hands a native bridge result back to the Cube JavaScript API callback and chooses a persistent
 * or a final delivery from the keepCallback flag. The method name and instance ids are used only
 * in the log line.
 */
package com.mpaas.mriver.engine.cube.bridge;

import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

/**
 * Bridge callback to cube
 */
public class CubeBridgeResponse implements SendToNativeCallback {

    private final static String TAG = "NebulaX.AriverEngine:CubeBridgeResponse";

    private ICKJsApiHandler.JsApiCallback jsApiCallback;
    private String jsMethodName;
    private String appInstanceId;
    private String pageInstanceId;

    public CubeBridgeResponse(String jsMethodName, String appInstanceId, String pageInstanceId,
                              ICKJsApiHandler.JsApiCallback jsApiCallback) {
        this.jsApiCallback = jsApiCallback;
        this.jsMethodName = jsMethodName;
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
    }

    @Override
    public void onCallback(JSONObject param, boolean keepCallback) {
        RVLogger.d(TAG, "cube jsapi send back , methodName=" + jsMethodName + ", appInstanceId=" + appInstanceId
                + ", pageInstanceId=" + pageInstanceId + ", param=" + param + "  keepCallback=" + keepCallback);
        // When no callback was supplied, the result is logged and then dropped.
        if (jsApiCallback != null) {
            // keepCallback selects handleJsResultAlive, and otherwise handleJsResult is used. Both
            // wrap the same param in a new JsApiResult.
            if (keepCallback) {
                this.jsApiCallback.handleJsResultAlive(new ICKJsApiHandler.JsApiResult(param));
            } else {
                this.jsApiCallback.handleJsResult(new ICKJsApiHandler.JsApiResult(param));
            }
        }
    }

}
