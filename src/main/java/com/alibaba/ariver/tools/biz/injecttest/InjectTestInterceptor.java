// The Ariver tools inject-test interceptor (missing; written from InterceptorRunner and RVToolsInjectTestManager):
// while the IDE runs an HTTP error injection, a request call answers with the injected error, and the IDE is told.
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

public class InjectTestInterceptor extends JsApiCallbackInterceptorBase {

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject response) {
        RVToolsInjectTestManager manager = RVToolsInjectTestManager.getInstance();
        if (!manager.needDoHttpInjectTest(nativeCallContext)) {
            return response;
        }
        InjectTestResult injectTestResult = manager.injectHttpError(nativeCallContext);
        if (injectTestResult == null) {
            return response;
        }
        setFlag(InterceptFlag.HANDLE_BY_INJECT_TEST);
        setCanIntercept(true);
        manager.notifyServerInjectTestFinished(injectTestResult);
        return injectTestResult.getInjectResult();
    }
}
