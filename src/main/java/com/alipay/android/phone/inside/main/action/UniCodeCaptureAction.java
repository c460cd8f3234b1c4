/*
 * Runs the screen-capture step of the universal code flow. It calls the plugin service registered
 * under the capture key and turns the integer it returns into a UniversalCaptureCode result. A
 * value the enum does not map, or any exception, leaves NEED_RE_GEN as the answer.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalCaptureCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class UniCodeCaptureAction implements SdkAction {
    private static final String TAG = UniCodeCaptureAction.class.getSimpleName();

    @Override
    public OperationResult<UniversalCaptureCode> doAction(JSONObject params) {
        // Starts at NEED_RE_GEN so that a missing or unparsed code still yields a usable outcome;
        // this method never sets a result payload.
        OperationResult<UniversalCaptureCode> latOperationResult = new OperationResult<>(UniversalCaptureCode.NEED_RE_GEN, getActionName());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startService("UNICODE_PLUGIN_SERVICE_SCREEN_CAPTURE", params);
            // A bundle without resultCode reads as 0, and that 0 goes to parse like any other
            // value.
            int resultCode = resultBundle.getInt("resultCode", 0);
            UniversalCaptureCode uniCaptureCode = UniversalCaptureCode.parse(resultCode);
            if (uniCaptureCode != null) {
                latOperationResult.setCode(uniCaptureCode);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error(TAG, "CaptureCodeEx", e);
            latOperationResult.setCode(UniversalCaptureCode.NEED_RE_GEN);
        }
        return latOperationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.UNI_CODE_CAPTURE_ACTION.getActionName();
    }

}
