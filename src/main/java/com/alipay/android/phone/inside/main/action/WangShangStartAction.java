/*
 * Launches a general H5 business flow through its plugin service. It converts the service's string
 * code into a WangShangOperationCode and passes the returned result string through unchanged. The
 * raw OperationResult return type is what the rawtypes suppression covers.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 启动动作
 */
@SuppressWarnings("rawtypes")
public class WangShangStartAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        // FAILED is the default, so this action reports success only when the service returns
        // exactly SUCCESS.
        OperationResult operationResult = new OperationResult<WangShangOperationCode>(WangShangOperationCode.FAILED, getActionName());
        try {
            Bundle returnBundle = (Bundle) ServiceExecutor.startService("GENERAL_H5BIZ_PLUGIN_START", jsonObject);
            String code = returnBundle.getString("code");
            String result = returnBundle.getString("result");

            WangShangOperationCode codeResult;
            if (TextUtils.equals(code, "SUCCESS")) {
                codeResult = WangShangOperationCode.SUCCESS;
            } else if (TextUtils.equals(code, "PARAMS_ERROR")) {
                codeResult = WangShangOperationCode.PARAMS_ILLEGAL;
            } else {
                codeResult = WangShangOperationCode.FAILED;
            }
            operationResult.setCode(codeResult);
            operationResult.setResult(result);
        } catch (Throwable throwable) {
            operationResult.setCode(WangShangOperationCode.FAILED);
            LoggerFactory.getExceptionLogger().error("main", "WangShangStartActionEx", throwable);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.WANG_SHANG_START_ACTION.getActionName();
    }

}
