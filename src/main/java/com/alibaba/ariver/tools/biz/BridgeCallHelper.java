/*
 * Builds identifying keys for native bridge calls and classifies them by source and name.
 * buildCallKey joins the call name with a request-specific parameter that resolveParamKey picks
 * from the call's params, while isFromWorker and isHttpRequest test the call's source and name.
 * All methods are stateless static helpers.
 */
package com.alibaba.ariver.tools.biz;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

/**
 * 调用工具栏相关的预定义工具方法
 */
public final class BridgeCallHelper {

    /**
     * Name matching ignores case: "url" is used for httpRequest or request, "apiName" for sendMtop
     * or mtop, and "operationType" for rpc; any other name gives null.
     */
    private static String resolveParamKey(String name, JSONObject params) {
        boolean isHttpRequest = "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
        boolean isMtopRequest = "sendMtop".equalsIgnoreCase(name) || "mtop".equalsIgnoreCase(name);
        boolean isRpcRequest = "rpc".equalsIgnoreCase(name);

        if (isHttpRequest) {
            return params.getString("url");
        } else if (isMtopRequest) {
            return params.getString("apiName");
        } else if (isRpcRequest) {
            return params.getString("operationType");
        }
        return null;
    }

    public static boolean isFromWorker(NativeCallContext callContext) {
        return "fromWorker".equals(callContext.getSource());
    }

    public static String buildCallKey(NativeCallContext callContext) {
        String name = callContext.getName();
        String key = name;
        String subKey = resolveParamKey(name, callContext.getParams());
        if (!TextUtils.isEmpty(subKey)) {
            key += "_" + subKey;
        }
        return key;
    }

    public static boolean isHttpRequest(NativeCallContext callContext) {
        String name = callContext.getName();
        // Uses the same name test as the HTTP branch of resolveParamKey.
        return "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
    }
}
