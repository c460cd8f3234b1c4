/*
 * Watches JS API callbacks for a JS error report and marks the call on the base interceptor so it
 * is handled as a JS error. It never rewrites the callback. The static formatter separately turns
 * a worker error into a small {"error": text} object.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

public class RVToolsJsErrorInterceptor extends JsApiCallbackInterceptorBase {

    private static final String LOG_TAG = "RVTools_RVToolsJsErrorInterceptor";

    /**
     * Returns null on both paths, so the only effect is the flags set on the base class. When no
     * error is found the flags are left as they were.
     */
    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject originalParam) {

        //#region 通过字段查找js报错事件
        boolean containsJsError = false;
        if (JsErrorParser.containsJsError(nativeCallContext)) {
            containsJsError = true;
        }
        //#endregion

        if (containsJsError) {
            setCanIntercept(true); // 标记，该接口，需要拦截
            setFlag(InterceptFlag.HANDLE_BY_JS_ERROR); // 标记，该接口，被js错误信息拦截
            return null;
        }
        return null;
    }

    /**
     * If the parse fails, the result is an empty object. Otherwise "param3" of the parsed value
     * becomes "error", with a missing value mapped to "". The cast assumes the parsed value is a
     * JSONObject.
     */
    public static JSONObject formatJsError(NativeCallContext nativeCallContext) {
        JsErrorParseResult parseWorkerErrorResult = JsErrorParser.parseWorkerError(nativeCallContext);
        if (!parseWorkerErrorResult.success) {
            return new JSONObject();
        }
        RVLogger.d(LOG_TAG, "js error: " + ((JSONObject) parseWorkerErrorResult.value).toString());
        String jsErrStr = ((JSONObject) parseWorkerErrorResult.value).getString("param3");
        JSONObject error = new JSONObject();
        error.put("error", TextUtils.isEmpty(jsErrStr) ? "" : jsErrStr);
        return error;
    }

}
