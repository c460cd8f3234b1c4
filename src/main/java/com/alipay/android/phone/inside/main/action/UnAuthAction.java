/*
 * Revokes authorization through the BARCODE_PLUGIN_UN_AUTH service. When the service reports
 * SUCCESS, it deletes the stored OTP seed via OtpSeedOpProvider and logs whether the deletion
 * worked. When isOpenAuthLogin is true, alipayUserId and authToken must both be non-empty, or the
 * call returns PARAMS_ILLEGAL without reaching the service. Any other result code, or any
 * exception, maps to FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.main.action.provider.OtpSeedOpProvider;

import org.json.JSONObject;

public class UnAuthAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject in) {
        // Every exit path below sets the code explicitly, so this initial SUCCESS is always
        // overwritten.
        OperationResult<PayCodeUnAuthCode> operationResult = new OperationResult<PayCodeUnAuthCode>(PayCodeUnAuthCode.SUCCESS, getActionName());

        try {
            // 参数检查
            boolean isOpenAuthLogin = in.optBoolean("isOpenAuthLogin", false);
            if (isOpenAuthLogin) {
                String userId = in.optString("alipayUserId");
                String authCode = in.optString("authToken");
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(authCode)) {
                    operationResult.setCode(PayCodeUnAuthCode.PARAMS_ILLEGAL);
                    return operationResult;
                }
            }

            // The whole input JSON goes to the service unchanged, including the login fields
            // checked above. A null returned Bundle throws on getString and is caught below as
            // FAILED.
            Bundle requestBundle = (Bundle) ServiceExecutor.startService("BARCODE_PLUGIN_UN_AUTH", in);
            String resultCode = requestBundle.getString("resultCode");
            if (TextUtils.equals(resultCode, "SUCCESS")) {
                OtpSeedOpProvider seedOpProvider = new OtpSeedOpProvider();
                // The deletion outcome is only logged; SUCCESS is reported even when deleteSeed
                // returns false.
                boolean success = seedOpProvider.deleteSeed();
                LoggerFactory.getBehaviorLogger().event("barcode", BehaviorType.EVENT, "UnAuthDeleteSeed").addParam(String.valueOf(success));
                operationResult.setCode(PayCodeUnAuthCode.SUCCESS);
            } else if (TextUtils.equals(resultCode, "FAILED")) {
                operationResult.setCode(PayCodeUnAuthCode.FAILED);
            } else {
                operationResult.setCode(PayCodeUnAuthCode.FAILED);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error("barcode", "UnAuthEx", e);
            operationResult.setCode(PayCodeUnAuthCode.FAILED);
        }
        return operationResult;

    }

    @Override
    public String getActionName() {
        return ActionEnum.UN_AUTH.getActionName();
    }

}
