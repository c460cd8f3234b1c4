/*
 * Base for chain interceptors that holds the link to the next interceptor, the flag reported to
 * the runner and whether the chain should stop here; subclasses supply interceptCallback and set
 * the flag and stop state through setFlag and setCanIntercept.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public abstract class JsApiCallbackInterceptorBase implements JsApiCallbackInterceptor {

    private String mLogTag;
    private JsApiCallbackInterceptor mNextJsApiCallbackInterceptor;
    /**
     * Defaults to NOTHING; together with isCanIntercept being false, a subclass that sets neither
     * adds no flag and lets the chain continue.
     */
    private InterceptFlag mFlag = InterceptFlag.NOTHING;
    private boolean isCanIntercept = false;

    @Override
    public boolean canIntercept() {
        return isCanIntercept;
    }

    @Override
    public InterceptFlag getFlag() {
        return mFlag;
    }

    /**
     * The tag is built once from the runtime subclass name, e.g. "RVTools_JsApiMockInterceptor",
     * and then cached.
     */
    public String getLogTag() {
        if (!TextUtils.isEmpty(mLogTag)) {
            return mLogTag;
        }

        mLogTag = "RVTools_" + this.getClass().getSimpleName();
        return mLogTag;
    }

    @Override
    public JsApiCallbackInterceptor getNextInterceptor() {
        return mNextJsApiCallbackInterceptor;
    }

    @Override
    public void setNextInterceptor(JsApiCallbackInterceptor interceptor) {
        mNextJsApiCallbackInterceptor = interceptor;
    }

    @Override
    abstract public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject response);

    public void setCanIntercept(boolean canIntercept) {
        isCanIntercept = canIntercept;
    }

    public void setFlag(InterceptFlag flag) {
        mFlag = flag;
    }
}
