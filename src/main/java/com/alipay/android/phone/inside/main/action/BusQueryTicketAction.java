/*
 * Queries bus tickets through the BUS_CODE_PLUGIN_QUERY_TICKET service after the parameters pass
 * AuthParamsChecker. It maps the service's string code to a BusTicketQueryCode and passes the
 * value string through unchanged.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.buscode.BusTicketQueryCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.AuthParamsChecker;

import org.json.JSONObject;

public class BusQueryTicketAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        // The SUCCESS default is always overwritten by the mapped code or by FAILED in the catch.
        OperationResult<BusTicketQueryCode> operationResult = new OperationResult<BusTicketQueryCode>(BusTicketQueryCode.SUCCESS, getActionName());
        AuthParamsChecker paramsChecker = new AuthParamsChecker();
        // Illegal parameters return early with PARAMS_ILLEGAL, and the service is never called.
        if (paramsChecker.isParamsIllegal(jsonObject)) {
            return paramsChecker.buildIllegalResult(operationResult, BusTicketQueryCode.PARAMS_ILLEGAL);
        }
        try {
            Bundle rpcResult = (Bundle) ServiceExecutor.startServiceForResult("BUS_CODE_PLUGIN_QUERY_TICKET",
                    jsonObject);
            String code = rpcResult.getString("code");
            String value = rpcResult.getString("value");
            // Only the exact strings SUCCESS, FAILED, UNAUTH and NOCARD map to their codes;
            // anything else, including null, maps to FAILED. For example, code "NOCARD" gives
            // NOCARD, while "nocard" gives FAILED.
            operationResult.setCode(TextUtils.equals(code, "SUCCESS") ? BusTicketQueryCode.SUCCESS :
                    (TextUtils.equals(code, "FAILED") ? BusTicketQueryCode.FAILED : (TextUtils.equals(code,
                            "UNAUTH") ? BusTicketQueryCode.UNAUTH : (TextUtils.equals(code,
                            "NOCARD") ? BusTicketQueryCode.NOCARD : BusTicketQueryCode.FAILED))));
            operationResult.setResult(value);
        } catch (Throwable e) {
            operationResult.setCode(BusTicketQueryCode.FAILED);
            LoggerFactory.getTraceLogger().print("inside", e);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.BUS_QUERY_TICKET_ACTION.getActionName();
    }
}
