/*
 * Logs the user out of the barcode authorisation. It validates open-auth input, calls the un-auth
 * plugin service with the caller's JSON, and on a SUCCESS reply deletes the locally stored OTP
 * seed before reporting success. The action name comes from the caller and is only copied into the
 * result.
 */
package com.alipay.android.phone.inside.main.action.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

/**
 * logout flow
 */
public class ManfLogoutProvider {

    public OperationResult<LogoutCode> logout(String actionName, JSONObject jsonObject) {
        LoggerFactory.getTraceLogger().info("inside", "ManfLogoutProvider::startAction");
        
        // Starts at SUCCESS, but each path below sets the code explicitly: PARAMS_ILLEGAL, the
        // mapped service result, or FAILED.
        OperationResult<LogoutCode> operationResult = new OperationResult<LogoutCode>(LogoutCode.SUCCESS, actionName);

        try {
            // The user id and token are required only when isOpenAuthLogin is true; otherwise the
            // JSON goes to the service unchecked.
            boolean isOpenAuthLogin = jsonObject.optBoolean("isOpenAuthLogin", false);
            if (isOpenAuthLogin) {
                String alipayUserId = jsonObject.optString("alipayUserId");
                String authToken = jsonObject.optString("authToken");
                if (TextUtils.isEmpty(alipayUserId) || TextUtils.isEmpty(authToken)) {
                    operationResult.setCode(LogoutCode.PARAMS_ILLEGAL);
                    return operationResult;
                }
            }

            Bundle returnBundle = (Bundle) ServiceExecutor.startService("BARCODE_PLUGIN_UN_AUTH", jsonObject);
            String resultCode = returnBundle.getString("resultCode");
            LogoutCode result;
            if (TextUtils.equals(resultCode, "SUCCESS")) {
                // 删除种子
                OtpSeedOpProvider otpSeedOpProvider = new OtpSeedOpProvider();
                // The seed is deleted only after the service confirms un-auth. The boolean outcome
                // is only recorded in a behavior event, so a failed deletion still yields SUCCESS.
                boolean deleteSeedResult = otpSeedOpProvider.deleteSeed();
                LoggerFactory.getBehaviorLogger().event("barcode", BehaviorType.EVENT, "UnAuthDeleteSeed").addParam(String.valueOf(deleteSeedResult));
                result = LogoutCode.SUCCESS;
            } else if (TextUtils.equals(resultCode, "FAILED")) {
                result = LogoutCode.FAILED;
            } else {
                // An unknown or null resultCode is treated the same as FAILED.
                result = LogoutCode.FAILED;
            }
            operationResult.setCode(result);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error("barcode", "UnAuthEx", e);
            operationResult.setCode(LogoutCode.FAILED);
        }
        return operationResult;
    }

}
