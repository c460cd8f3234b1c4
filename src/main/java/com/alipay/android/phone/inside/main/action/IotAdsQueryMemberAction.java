/*
 * Asks the ads plugin service whether the caller is a member and maps the string code in the
 * returned Bundle onto an IotAdsQueryMemberCode, passing the Bundle's "value" string through as
 * the result. Any exception, including a null Bundle, leaves the code UNKNOWN and is logged under
 * "iotads".
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotAdsQueryMemberAction implements SdkAction {
    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        OperationResult operationResult = new OperationResult(IotAdsQueryMemberCode.UNKNOWN, getActionName());
        try {
            // The input JSON goes to the service unchanged; a null return makes the next line
            // throw, which the catch reports as UNKNOWN.
            Bundle bundle = (Bundle)ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_QUERY_MEMBER", jsonObject);
            String str = bundle.getString("code");
            // Only an exact, case-sensitive match picks a member code: "IS_MEMBER" gives
            // IS_MEMBER, while null, empty or "is_member" all fall through to UNKNOWN.
            IotAdsQueryMemberCode code = TextUtils.equals(str, "IS_MEMBER") ? IotAdsQueryMemberCode.IS_MEMBER
                    : TextUtils.equals(str, "NOT_MEMBER") ? IotAdsQueryMemberCode.NOT_MEMBER
                    : IotAdsQueryMemberCode.UNKNOWN;
            operationResult.setCode(code);
            operationResult.setResult(bundle.getString("value"));
        } catch (Throwable throwable) {
            operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            LoggerFactory.getExceptionLogger().addException("iotads", "Action|QueryMemberEx", throwable);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADS_QUERY_MEMBER.getActionName();
    }
}
