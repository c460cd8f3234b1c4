/*
 * Adapts the H5JsCallback send methods to a BridgeCallback, turning errors and success into
 * BridgeResponse objects and plain results into JSON responses. When a BridgeCallback is present,
 * each overridden method returns true without checking delivery; otherwise it defers to the base
 * class.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * 适配到context的回调
 */
public class RVContextCallback extends H5JsCallback<BridgeCallback> {

    public RVContextCallback() {
    }

    public RVContextCallback(BridgeCallback callback) {
        super(callback);
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse response) {
        if (mProxy != null) {
            mProxy.sendBridgeResponse(response);
            return true;
        }
        return super.sendBridgeResponse(response);
    }

    @Override
    public boolean sendBridgeResult(JSONObject param) {
        if (mProxy != null) {
            // Results go through sendJSONResponse rather than being wrapped in a BridgeResponse.
            mProxy.sendJSONResponse(param);
            return true;
        }
        return super.sendBridgeResult(param);
    }

    @Override
    public boolean sendError(int errCode, String error) {
        if (mProxy != null) {
            // For example, sendError(3, "timeout") becomes BridgeResponse.newError(3, "timeout").
            mProxy.sendBridgeResponse(BridgeResponse.newError(errCode, error));
            return true;
        }
        return super.sendError(errCode, error);
    }

    @Override
    public boolean sendSuccess() {
        if (mProxy != null) {
            mProxy.sendBridgeResponse(BridgeResponse.SUCCESS);
            return true;
        }
        return super.sendSuccess();
    }
}
