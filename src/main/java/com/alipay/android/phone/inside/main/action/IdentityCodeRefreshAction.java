/*
 * Asks BARCODE_PLUGIN_REFRESH_IDENTITY_CODE to refresh the identity code. The service's resultCode
 * is turned into an IdentityCodeRefreshCode, with no payload returned.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IdentityCodeRefreshAction implements CodeAction<IdentityCodeRefreshCode> {
    @Override
    public OperationResult<IdentityCodeRefreshCode> doAction(JSONObject jsonObject) {
        OperationResult<IdentityCodeRefreshCode> requestCode = new OperationResult<IdentityCodeRefreshCode>(IdentityCodeRefreshCode.FAILED,
                getActionName());
        try {
            Bundle rpcResult = (Bundle) ServiceExecutor.startServiceForResult("BARCODE_PLUGIN_REFRESH_IDENTITY_CODE",
                    jsonObject);
            // IdentityCodeRefreshCode.parse decides the final code from the raw string. A null
            // service result throws here and ends as FAILED.
            requestCode.setCode(IdentityCodeRefreshCode.parse(rpcResult.getString("resultCode")));
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "RefreshCodeEx", e);
            requestCode.setCode(IdentityCodeRefreshCode.FAILED);
        }
        return requestCode;
    }

    @Override
    public String getActionName() {
        return ActionEnum.REFRESH_IDCODE.getActionName();
    }
}
