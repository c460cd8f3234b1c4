/*
 * Requests an identity barcode from BARCODE_PLUGIN_REQUEST_IDENTITY_CODE. The parsed resultCode
 * becomes the result code, and the nested "barcode" bundle is turned into a JSON string as the
 * payload.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.proxy.util.BundleUtils;

import org.json.JSONObject;

public class IdentityCodeRequestAction implements CodeAction<IdentityCodeRequestCode> {
    @Override
    public OperationResult<IdentityCodeRequestCode> doAction(JSONObject jsonObject) {
        OperationResult<IdentityCodeRequestCode> requestCode = new OperationResult<IdentityCodeRequestCode>(IdentityCodeRequestCode.FAILED,
                getActionName());
        try {
            Bundle rpcResult = (Bundle) ServiceExecutor.startServiceForResult("BARCODE_PLUGIN_REQUEST_IDENTITY_CODE",
                    jsonObject);
            String resultCode = rpcResult.getString("resultCode");
            // The barcode data sits in a nested bundle rather than as top-level keys of the
            // service result.
            Bundle resultBundle = rpcResult.getBundle("barcode");
            // The code is set before the payload. If the JSON conversion then throws, the catch
            // replaces that code with FAILED.
            requestCode.setCode(IdentityCodeRequestCode.parse(resultCode));
            requestCode.setResult(BundleUtils.toJsonString(resultBundle));
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "RefreshCodeEx", e);
            requestCode.setCode(IdentityCodeRequestCode.FAILED);
        }
        return requestCode;
    }

    @Override
    public String getActionName() {
        return ActionEnum.REQUEST_IDCODE.getActionName();
    }
}
