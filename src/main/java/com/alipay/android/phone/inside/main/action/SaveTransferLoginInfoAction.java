/*
 * Saves transfer-login data by copying two fields from the JSON parameters into a Bundle and
 * handing it synchronously to the token-save service. The result starts as FAILED and becomes
 * SUCCESS only if that service call returns without throwing. Any throwable is logged to the trace
 * logger, never rethrown.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.SaveTransferLoginInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class SaveTransferLoginInfoAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject params) {
        LoggerFactory.getTraceLogger().info("SaveTransferLoginInfoAction", "transfer login  SaveTransferLoginInfoAction do actiion");
        // Defaulting to FAILED means any exit through the catch block reports failure without
        // setting the code again.
        OperationResult<SaveTransferLoginInfoCode> actionResultWithCode = new OperationResult<>(
            SaveTransferLoginInfoCode.FAILED, getActionName());
        Bundle paramsBundle = new Bundle();
        // optString and optLong never throw on a missing key. An absent loginInfo becomes "" and
        // an absent invalidTime becomes 0, and both are still forwarded.
        paramsBundle.putString("loginInfo", params.optString("loginInfo"));
        paramsBundle.putLong("invalidTime", params.optLong("invalidTime"));
        try {
            // The value the service returns is ignored. Success means only that no Throwable was
            // raised.
            ServiceExecutor.startServiceForResult("TRANSFER_TOKEN_SAVE_SERVICE", paramsBundle);
            actionResultWithCode.setCode(SaveTransferLoginInfoCode.SUCCESS);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SaveTransferLoginInfoAction", "transfer login  SaveTransferLoginInfoAction Throwable e:", e);
        }
        return actionResultWithCode;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TRANSFER_SAVE_LOGININFO.getActionName();
    }
}
