/*
 * Generates a unified traffic code. It checks that the caller supplied both platform fields,
 * forwards the whole JSON to the traffic generation plugin service, and maps the service's string
 * code onto UnifyTrafficGenCode with its value string attached. Only the exact string SUCCESS
 * yields success; every other code, and every thrown error, ends as FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class UnifyTrafficGenAction implements SdkAction {

    @Override
    public OperationResult<UnifyTrafficGenCode> doAction(JSONObject jsonObject) {

        OperationResult<UnifyTrafficGenCode> operationResult = new OperationResult<UnifyTrafficGenCode>(UnifyTrafficGenCode.FAILED, getActionName());

        LoggerFactory.getTraceLogger().debug("unifyTraffic", jsonObject.toString());

        // optString gives an empty string for an absent key, so a missing field and an empty field
        // are both rejected as PARAMS_ILLEGAL before any service call.
        String bizContent = jsonObject.optString("platformBizContent");
        String authSign = jsonObject.optString("platformAuthSign");
        if (TextUtils.isEmpty(bizContent) || TextUtils.isEmpty(authSign)) {
            operationResult.setCode(UnifyTrafficGenCode.PARAMS_ILLEGAL);
            return operationResult;
        }

        try {
            Bundle returnBundle = (Bundle) ServiceExecutor.startService("BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN", jsonObject);
            String code = returnBundle.getString("code");
            String result = returnBundle.getString("value");

            // An unknown or null code is handled exactly like FAILED.
            UnifyTrafficGenCode codeResult;
            if (TextUtils.equals(code, "SUCCESS")) {
                codeResult = UnifyTrafficGenCode.SUCCESS;
            } else if (TextUtils.equals(code, "FAILED")) {
                codeResult = UnifyTrafficGenCode.FAILED;
            } else {
                codeResult = UnifyTrafficGenCode.FAILED;
            }
            operationResult.setCode(codeResult);
            // The value string is copied whatever the code, so a FAILED result may still carry
            // text, or null if the bundle lacks the key.
            operationResult.setResult(result);

        } catch (Throwable throwable) {
            operationResult.setCode(UnifyTrafficGenCode.FAILED);
            LoggerFactory.getTraceLogger().print("inside", throwable);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.UNIFY_TRAFFIC_GEN_ACTION.getActionName();
    }

}
