// Stand-in for the Ariver tools JS API answer interceptor type (not served): one link of the chain a JS API
// answer passes before it reaches its callback.
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public interface JsApiCallbackInterceptor {
    /** The answer to pass on; null keeps the last one. */
    JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject response);

    /** true: the chain stops after this one. */
    boolean canIntercept();

    InterceptFlag getFlag();

    JsApiCallbackInterceptor getNextInterceptor();

    void setNextInterceptor(JsApiCallbackInterceptor interceptor);
}
