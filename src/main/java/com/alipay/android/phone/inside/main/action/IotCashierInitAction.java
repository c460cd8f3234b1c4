/*
 * Initializes the ads plugin and then the pay plugin with the same JSON input, and reports SUCCESS
 * only when both return the code "SUCCESS". Any other combination, a thrown exception, or a null
 * Bundle from either service gives FAIL, and exceptions are logged under "iotcashier".
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotCashierInitAction implements SdkAction {
    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        OperationResult operationResult = new OperationResult(IotCashierInitCode.SUCCESS, getActionName());
        try {
            // Ads init runs first; if it throws, pay init is never started.
            Bundle iotAdsBundle = (Bundle) ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_INIT", jsonObject);
            // Pay init runs even when ads init returned a non-success code, since neither code is
            // checked until both calls return.
            Bundle iotPayBundle = (Bundle) ServiceExecutor.startServiceForResult("IOT_PAY_PLUGIN_INIT", jsonObject);
            String iotAdsCode = iotAdsBundle.getString("code");
            String iotPayCode = iotPayBundle.getString("code");

            // Comparing against the constant keeps a null or missing code from throwing; for
            // example, ads "SUCCESS" with pay null gives FAIL.
            if("SUCCESS".equals(iotPayCode) && "SUCCESS".equals(iotAdsCode)) {
                operationResult.setCode(IotCashierInitCode.SUCCESS);
            }else{
                operationResult.setCode(IotCashierInitCode.FAIL);
            }
        } catch (Throwable throwable) {
            operationResult.setCode(IotCashierInitCode.FAIL);
            LoggerFactory.getExceptionLogger().addException("iotcashier", "initError", throwable);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_CASHIER_INIT.getActionName();
    }
}
