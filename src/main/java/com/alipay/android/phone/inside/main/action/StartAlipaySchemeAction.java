/*
 * Asks the TRANSFER_START_ALIPAY_SERVICE service to handle a scheme URL and waits for its answer.
 * The code is set to SUCCESS only when the returned Bundle carries result "YES". Every other
 * outcome, including a thrown error, keeps the preset FAILED code, and no result payload is
 * attached.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.StartAlipaySchemeCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * processes transfer login
 */
public class StartAlipaySchemeAction implements SdkAction {

    public StartAlipaySchemeAction() {
    }

    /**
     * @param params 输入参数
     */
    @Override
    public OperationResult doAction(JSONObject params) {

        LoggerFactory.getTraceLogger().debug("StartAlipaySchemeAction", "transfer login  StartAlipaySchemeAction do actiion");
        // The result starts as FAILED so that a null Bundle, a missing or different result value,
        // or any Throwable all fall through to FAILED without extra branches.
        final OperationResult operationResult = new OperationResult<StartAlipaySchemeCode>(StartAlipaySchemeCode.FAILED, getActionName());

        Bundle in = new Bundle();
        // optString gives an empty string when schemeUrl is absent, so the service Bundle always
        // holds the key.
        String schemeUrl = params.optString("schemeUrl");
        in.putString("schemeUrl", schemeUrl);
        try {
            // ServiceExecutor.startService is used as a synchronous call whose return value is cast to a
            // Bundle.
            Bundle b = (Bundle) ServiceExecutor.startService("TRANSFER_START_ALIPAY_SERVICE", in);
            // With the literal first, a null result value counts as failure instead of throwing.
            if (b != null && "YES".equals(b.getString("result"))) {
                operationResult.setCode(StartAlipaySchemeCode.SUCCESS);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("StartAlipaySchemeAction",
                    "transfer login  StartAlipaySchemeAction Throwable e:", t);
        }
        return operationResult;

    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TRANSFER_START_SCHEME.getActionName();
    }
}
