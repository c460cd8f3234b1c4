/*
 * Sends the exit request to the ADX plugin service and folds the returned Bundle's success flag,
 * result and subcode into an OperationResult whose result is a hand-built JSON string. Exceptions,
 * including those caused by a null Bundle, yield FAILED and are logged.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotAdxExitAction implements SdkAction {
    @Override
    public OperationResult<IotAdxResultCode> doAction(JSONObject jsonObject) {
        OperationResult<IotAdxResultCode> operationResult = new OperationResult<>(IotAdxResultCode.SUCCESS, getActionName());
        try {
            Bundle extdata = (Bundle) ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_ADX_EXIT", jsonObject);
            // Defaults to false, so a Bundle without "success" is reported as FAILED.
            boolean success = extdata.getBoolean("success", false);
            String result = extdata.getString("result", "{}");
            // Absent result or subcode becomes "{}", so the wrapper object below still parses.
            String subcode = extdata.getString("subcode", "{}");
            operationResult.setCode(success?IotAdxResultCode.SUCCESS:IotAdxResultCode.FAILED);
            // Both strings are spliced in unquoted; a plain-text value such as ok would make the
            // output invalid JSON.
            operationResult.setResult("{\"result\":" + result + ",\"subcode\":" + subcode + "}");
        } catch (Throwable throwable) {
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getExceptionLogger().addException("main", "IotAdxExitActionEx", throwable);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADX_EXIT.getActionName();
    }
}
