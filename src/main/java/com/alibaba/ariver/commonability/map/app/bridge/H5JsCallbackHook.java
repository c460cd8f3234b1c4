/*
 * Wraps a JS callback so that a one-shot action runs right after the first response passes through
 * it. Each send method forwards to the delegate, keeps its return value and then calls
 * doHookAction. With no delegate, it falls back to the base H5JsCallback behaviour and the action
 * does not run.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * 针对H5bridge回调的一个hook代理，做一个单独的hook逻辑
 */
public class H5JsCallbackHook extends H5JsCallback<H5JsCallback> {

    private Runnable mHookAction;

    public H5JsCallbackHook(H5JsCallback callback, Runnable hookAction) {
        super(callback);
        mHookAction = hookAction;
    }

    /**
     * Clearing the field after running makes the action fire at most once, even if several
     * responses are sent through this wrapper.
     */
    private void doHookAction() {
        if (mHookAction != null) {
            mHookAction.run();
            mHookAction = null;
        }
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse response) {
        if (mProxy != null) {
            // The action runs only after forwarding, so it happens after the response has already
            // been handed to the delegate.
            boolean b = mProxy.sendBridgeResponse(response);
            doHookAction();
            return b;
        }
        return super.sendBridgeResponse(response);
    }

    @Override
    public boolean sendBridgeResult(JSONObject param) {
        if (mProxy != null) {
            boolean b = mProxy.sendBridgeResult(param);
            doHookAction();
            return b;
        }
        return super.sendBridgeResult(param);
    }

    @Override
    public boolean sendError(int errCode, String error) {
        if (mProxy != null) {
            boolean b = mProxy.sendError(errCode, error);
            doHookAction();
            return b;
        }
        return super.sendError(errCode, error);
    }

    @Override
    public boolean sendSuccess() {
        if (mProxy != null) {
            boolean b = mProxy.sendSuccess();
            doHookAction();
            return b;
        }
        return super.sendSuccess();
    }

    @Override
    public boolean sendToWeb(String event, JSONObject data) {
        if (mProxy != null) {
            boolean b = mProxy.sendToWeb(event, data);
            doHookAction();
            return b;
        }
        return super.sendToWeb(event, data);
    }
}
