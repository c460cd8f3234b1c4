// Stand-in for the mPaaS H5 container (not served): where a bridge event comes from, to answer it.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    /** The activity showing the calling page; null when the page has none. */
    Activity getActivity();

    /** Answers the call with this result; false when the page can no longer take it. */
    boolean sendBridgeResult(JSONObject result);

    /** Answers the call with an error: its code under "error" and its text under "errorMessage". */
    default boolean sendError(H5Event event, H5Event.Error error) {
        JSONObject result = new JSONObject();
        result.put("error", error.getCode());
        result.put("errorMessage", error.getMessage());
        return sendBridgeResult(result);
    }
}
