/*
 * Preloads the pay-auth plugin by passing the caller's JSON parameters straight to a preload
 * service and mapping the outcome to SUCCESS or FAILED. Unlike the trace-only logging used
 * elsewhere, failures are recorded through the exception logger.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class SmartSellPayAuthPreloadAction implements SdkAction {

    @Override
    public OperationResult<PayAuthPreloadCode> doAction(JSONObject params) {
        // Starting at SUCCESS means the catch block must set FAILED explicitly.
        OperationResult<PayAuthPreloadCode> operationResult = new OperationResult<>(
            PayAuthPreloadCode.SUCCESS, getActionName());
        try {
            // The params object is forwarded as is, with no keys checked or copied, and the
            // service's return value is discarded.
            ServiceExecutor.startServiceForResult("ONCE_AUTH_PLUGIN_PRELOAD_SERVICE", params);
            operationResult.setCode(PayAuthPreloadCode.SUCCESS);
        } catch (Throwable e) {
            operationResult.setCode(PayAuthPreloadCode.FAILED);
            // The exception is recorded under the "main" category with the "OnceAuthStartEx" key.
            // A FAILED result is then returned rather than rethrowing.
            LoggerFactory.getExceptionLogger().addException("main", "OnceAuthStartEx", e);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.SMART_SELL_PAY_AUTH_PRELOAD.getActionName();
    }
}
