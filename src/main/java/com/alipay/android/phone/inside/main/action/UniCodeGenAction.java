/*
 * Asks the code-generation plugin service for a universal code and wraps the reply in an
 * OperationResult. The reply's success flag decides whether the code value is copied into a JSON
 * result. The integer resultCode then decides the status whenever the enum recognises it. Any
 * exception, including a null bundle failing on getInt, ends in NEED_RE_GEN.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalGenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 生成码
 */
public class UniCodeGenAction implements SdkAction {
    private static final String TAG = UniCodeGenAction.class.getSimpleName();

    @Override
    public OperationResult<UniversalGenCode> doAction(JSONObject params) {
        OperationResult<UniversalGenCode> latOperationResult = new OperationResult<>(UniversalGenCode.NEED_RE_GEN, getActionName());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startService("UNICODE_PLUGIN_SERVICE_GEN_CODE", params);
            int resultCode = resultBundle.getInt("resultCode", 0);
            // The flag is compared ignoring case and defaults to N, so a bundle without it counts
            // as unsuccessful and no result is written.
            if ("Y".equalsIgnoreCase(resultBundle.getString("success", "N"))) {
                String resultString = resultBundle.getString("codeValue", "");
                JSONObject result = new JSONObject();
                result.put("codeValue", resultString);
                latOperationResult.setResult(result.toString());
                latOperationResult.setCode(UniversalGenCode.SUCCESS);
            }

            // This runs after the success branch, so a recognised resultCode overrides SUCCESS.
            // For example, success Y with a code that parses to another value keeps the codeValue
            // JSON but reports that other status.
            UniversalGenCode uniGenCode = UniversalGenCode.parse(resultCode);
            if (uniGenCode != null) {
                latOperationResult.setCode(uniGenCode);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error(TAG, "GenerateCodeEx", e);
            latOperationResult.setCode(UniversalGenCode.NEED_RE_GEN);
        }
        return latOperationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.UNI_CODE_GEN_ACTION.getActionName();
    }

}
