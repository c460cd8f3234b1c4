/*
 * Callback interceptor that asks the delay manager for a decision on each call. When a positive
 * delay applies, it marks the call with HANDLE_BY_JSAPI_DELAY and records the delay time, and in
 * every case it returns the response unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

public class JsApiExecuteDelayInterceptor extends JsApiCallbackInterceptorBase {
    /**
     * Only the positive-delay branch writes this field, so after a call without delay it still
     * holds the last recorded value.
     */
    private long mDelayTimeInMills = 0;

    public long getDelayTimeInMills() {
        return mDelayTimeInMills;
    }

    @Override
    public JSONObject interceptCallback(NativeCallContext context, JSONObject response) {
        JsApiDelayDecision jsApiDelayDecision = RVToolsJsApiExecuteDelayManager.getInstance().findJsApiExecuteDelayConfig(context);
        // A decision whose delay is 0 or less is only logged, and the call is neither flagged nor
        // given a delay time.
        if (jsApiDelayDecision.shouldDelay() && jsApiDelayDecision.getDelayTime() > 0) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + context.getName() + ", DelayTimeInMills = " + jsApiDelayDecision.getDelayTime());
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_DELAY);
            mDelayTimeInMills = jsApiDelayDecision.getDelayTime();
        } else if (jsApiDelayDecision.shouldDelay()) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + context.getName() + ", but DelayTimeInMills <= 0");
            return response;
        }
        return response;
    }
}
