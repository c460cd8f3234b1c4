/*
 * Receives the outcome of an auth call: either a JSON result or an error code with its message.
 */
package com.mpaas.mriver.integration.openauth;

import com.alibaba.fastjson.JSONObject;

public interface IAuthCallback {
    void onSuccess(JSONObject result);

    void onFail(int errorCode, String errorMessage);
}
