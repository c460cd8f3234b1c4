// The Ariver tools JS API mock interceptor (missing; written from InterceptorRunner and JsApiMockManager): a call
// the IDE mocks for the current page answers with the mocked result, and the chain stops there.
package com.alibaba.ariver.tools.biz.jsapimock;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

public class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject response) {
        JsApiMockResult mockResult = JsApiMockManager.getInstance().needMockJsApiResult(nativeCallContext);
        if (!mockResult.mocked) {
            return response;
        }
        RVLogger.d(getLogTag(), "mock jsapi: " + nativeCallContext.getName());
        setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
        setCanIntercept(true);
        return mockResult.result;
    }
}
