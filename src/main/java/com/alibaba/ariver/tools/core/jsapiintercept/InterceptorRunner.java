/*
 * Runs a JSAPI callback response through a fixed chain of interceptors and records, as bit flags,
 * which of them handled it. The constructor links RVToolsJsErrorInterceptor,
 * InjectTestInterceptor, JsApiMockInterceptor and JsApiExecuteDelayInterceptor in that order.
 * runInterceptors walks the chain and threads each result into the next interceptor. The flag
 * queries and the delay getter report what runInterceptors recorded.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.biz.injecttest.InjectTestInterceptor;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiExecuteDelayInterceptor;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockInterceptor;
import com.alibaba.fastjson.JSONObject;

class InterceptorRunner {

    private static final String LOG_TAG = "RVTools_InterceptorRunner";

    private JsApiCallbackInterceptor mFirstInterceptor = new RVToolsJsErrorInterceptor();

    /**
     * Union of every interceptor's getFlag value seen so far; bits are only ever OR'ed in, so they
     * accumulate over all runInterceptors calls on this instance.
     */
    private int mFlags = 0;

    /**
     * 专给jsapi deleay reevaluate用的
     */
    private long mCallbackDelayTimeInMills;

    /**
     * Each runner builds its own chain objects and links them behind the JS error interceptor
     * created with the field.
     */
    InterceptorRunner() {
        // FIXME 每次都new, 不觉得浪费?
        InjectTestInterceptor injectTestInterceptor = new InjectTestInterceptor();

        JsApiMockInterceptor jsApiMockInterceptor = new JsApiMockInterceptor();

        JsApiExecuteDelayInterceptor jsApiExecuteDelayInterceptor = new JsApiExecuteDelayInterceptor();

        mFirstInterceptor.setNextInterceptor(injectTestInterceptor);
        injectTestInterceptor.setNextInterceptor(jsApiMockInterceptor);
        jsApiMockInterceptor.setNextInterceptor(jsApiExecuteDelayInterceptor);
    }

    public static InterceptorRunner create() {
        return new InterceptorRunner();
    }

    /**
     * Tests one flag bit; the three queries differ only in which InterceptFlag they mask.
     */
    boolean needMockResult() {
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_MOCK.getValue()) > 0;
    }

    boolean containsJsError() {
        return (mFlags & InterceptFlag.HANDLE_BY_JS_ERROR.getValue()) > 0;
    }

    boolean needCallbackDelay() {
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_DELAY.getValue()) > 0;
    }

    long getCallbackDelayTimeInMills() {
        return mCallbackDelayTimeInMills;
    }

    /**
     * Example: with response R, the first interceptor returns null so R is carried on, the second
     * returns X, and the third returns null so X is carried on; the result is X. A null response
     * with every interceptor returning null yields null.
     */
    JSONObject runInterceptors(NativeCallContext nativeCallContext, JSONObject response) {
        long t = SystemClock.elapsedRealtime();
        // 经过Interceptor的层层处理之后最终产生的处理结果
        JSONObject p = response;
        // 上一次非空的处理结果
        JSONObject lastResult = response;

        JsApiCallbackInterceptor interceptor = mFirstInterceptor;

        // The loop ends at the end of the chain or at the first interceptor whose canIntercept is
        // true, so a mock interceptor that intercepts keeps the delay interceptor from running.
        while (interceptor != null) {
            if (p != null) {
                lastResult = p;
            }

            p = interceptor.interceptCallback(nativeCallContext, p);

            // 按位或 记录标记
            mFlags |= interceptor.getFlag().getValue();

            // Interceptor返回null时沿用上一次的结果
            if (p == null) {
                p = lastResult;
            }

            if (interceptor instanceof JsApiExecuteDelayInterceptor) {
                JsApiExecuteDelayInterceptor delay = (JsApiExecuteDelayInterceptor) interceptor;
                // The check reads the accumulated flags, so the delay time is taken only when some
                // interceptor has set HANDLE_BY_JSAPI_DELAY; otherwise the previous value stays.
                if (needCallbackDelay()) {
                    mCallbackDelayTimeInMills = delay.getDelayTimeInMills();
                }
            }

            // 某个Interceptor 自己说要拦截了，就不交给下一个Interceptor 处理了
            if (interceptor.canIntercept()) {

                RVLogger.d(LOG_TAG, "canIntercept=true , interceptor name= " + interceptor.getClass().getName() + ", jsapi name= " + nativeCallContext.getName());
                break;
            }

            interceptor = interceptor.getNextInterceptor();
        }

        RVLogger.d(LOG_TAG, "runInterceptors cost " + (SystemClock.elapsedRealtime() - t) + "ms");

        return p;
    }
}
