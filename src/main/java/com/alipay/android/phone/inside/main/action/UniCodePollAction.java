/*
 * Polls the state of a universal code through the poll plugin service. It reports the state as a
 * UniversalPollCode together with the raw result string the service returned. The status stays
 * NEED_RE_GEN unless the returned integer maps to an enum value, and it is set back to NEED_RE_GEN
 * if the call throws.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalPollCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 轮询状态
 */
public class UniCodePollAction implements SdkAction {
    private static final String TAG = UniCodePollAction.class.getSimpleName();

    @Override
    public OperationResult<UniversalPollCode> doAction(JSONObject params) {
        OperationResult<UniversalPollCode> latOperationResult = new OperationResult<>(UniversalPollCode.NEED_RE_GEN, getActionName());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startService("UNICODE_PLUGIN_SERVICE_POLL_CODE", params);
            int resultCodeInt = resultBundle.getInt("resultCode", 0);
            // Missing result text reads as an empty string. It is stored even when the code could
            // not be parsed, so callers may receive text alongside NEED_RE_GEN.
            String resultString = resultBundle.getString("result", "");
            UniversalPollCode uniGenCode = UniversalPollCode.parse(resultCodeInt);
            if (uniGenCode != null) {
                latOperationResult.setCode(uniGenCode);
            }
            latOperationResult.setResult(resultString);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error(TAG, "PollCodeEx", e);
            latOperationResult.setCode(UniversalPollCode.NEED_RE_GEN);
        }
        return latOperationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.UNI_CODE_POLL_ACTION.getActionName();
    }

}
