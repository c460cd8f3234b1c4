/*
 * Checks IoT pay audit status by passing the caller's JSON to a plugin service and turning the
 * returned bundle into an operation result. The mapped status code and the bundle's value string
 * overwrite the initial result. Any exception, such as a null or wrongly typed reply, turns it
 * into FAILED with the exception attached and logged.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.IotPayConstants;

import org.json.JSONObject;

public class IotPayCheckAuditStatusAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        // The AUDITED default is always replaced, either by the mapped code or by FAILED in the
        // catch block.
        OperationResult<IotPayCheckAuditStatusCode> operationResult = new OperationResult<IotPayCheckAuditStatusCode>(
            IotPayCheckAuditStatusCode.AUDITED, getActionName());

        try {
            Bundle bundle = (Bundle) ServiceExecutor.startServiceForResult("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS",
                jsonObject);
            String code = bundle.getString("code");
            // Map the plugin's audit status to the result code; anything unrecognised counts as failed
            operationResult.setCode(TextUtils.equals(code, "AUDIT_PASS") ? IotPayCheckAuditStatusCode.AUDITED
                : TextUtils.equals(code, "UNBIND") ? IotPayCheckAuditStatusCode.UNBIND
                    : TextUtils.equals(code, "AUDIT_UNKNOW") ? IotPayCheckAuditStatusCode.UNKNOWN
                        : IotPayCheckAuditStatusCode.FAILED);
            // Bundle.getString yields null when the plugin sends no value, so the result may be
            // null.
            operationResult.setResult(bundle.getString("value"));
        } catch (Exception e) {
            operationResult.setCode(IotPayCheckAuditStatusCode.FAILED);
            IotPayConstants.attachException(operationResult, e);
            LoggerFactory.getExceptionLogger().logException("iotpay", "checkAuditEx", e);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        // Shares the enum's name, so callers and this action report the same identifier.
        return ActionEnum.IOT_PAY_CHECK_AUDIT_STATUS.getActionName();
    }

}
