/*
 * Requests booth info from the ADX plugin service and repackages the Bundle's success flag, result
 * and subcode into one JSON string in an OperationResult. A thrown exception, including one from a
 * null Bundle, turns the code to FAILED and is logged.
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

public class IotAdxBoothInfoAction implements SdkAction {

    @Override
    public OperationResult<IotAdxResultCode> doAction(JSONObject jsonObject) {
        // Starts as SUCCESS, but either the try or the catch always overwrites it.
        OperationResult<IotAdxResultCode> operationResult = new OperationResult<>(IotAdxResultCode.SUCCESS, getActionName());
        try {
            Bundle extdata = (Bundle) ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_ADX_BOOTH_INFO", jsonObject);
            // An absent "success" key counts as false, so the action reports FAILED.
            boolean success = extdata.getBoolean("success", false);
            // The "{}" defaults keep the concatenated text valid JSON when a key is absent.
            String result = extdata.getString("result", "{}");
            String subcode = extdata.getString("subcode", "{}");
            operationResult.setCode(success ? IotAdxResultCode.SUCCESS : IotAdxResultCode.FAILED);
            // Values are inserted raw, not quoted, so they must already be JSON values: result
            // {"id":1} with no subcode gives {"result":{"id":1},"subcode":{}}.
            operationResult.setResult("{\"result\":" + result + ",\"subcode\":" + subcode + "}");
        } catch (Throwable throwable) {
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getExceptionLogger().addException("main", "IotAdxBoothInfoActionEx", throwable);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADX_BOOTH_INFO.getActionName();
    }
}
