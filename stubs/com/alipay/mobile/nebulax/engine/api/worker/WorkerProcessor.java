// Stand-in for the Nebula-X engine API (not served): the engine's side of a worker: messages, JS API
// calls and script loads that come from it.
package com.alipay.mobile.nebulax.engine.api.worker;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;

public interface WorkerProcessor {
    void postMessage(JSONObject message);

    void handleMsgFromJs(String handlerName, JSONObject param, JSCallListener listener);

    /** A script the worker loads; null: not the engine's. */
    WebResourceResponse workerjsLoad(Uri uri);

    /** The response to a JS API call that came as a request. */
    WebResourceResponse jsapiCall(String appId, int requestId, String action, String callback, JSONObject data);
}
