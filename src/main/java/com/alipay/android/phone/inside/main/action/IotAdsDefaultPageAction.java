/*
 * Shows the default IoT ads pay-result page through IOT_ADS_PLUGIN_PAY_RESULT_DFAULT. The host's
 * "code" decides between SUCCESS and the FAIL default, and its "value" is passed back as the
 * result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * @see IotAdsDefaultPageCode
 */
public class IotAdsDefaultPageAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        // FAIL is the default, kept on a null host result, on a non-SUCCESS code or on any throw.
        OperationResult<IotAdsDefaultPageCode> result = new OperationResult<IotAdsDefaultPageCode>(IotAdsDefaultPageCode.FAIL, getActionName());
        try {
            Bundle hostResult = (Bundle) ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_PAY_RESULT_DFAULT",
                    jsonObject);
            if (hostResult != null) {
                String code = hostResult.getString("code");
                // Only the exact string "SUCCESS" flips the code, so for example "success" or null
                // stay FAIL.
                if ("SUCCESS".equals(code)) {
                    result.setCode(IotAdsDefaultPageCode.SUCCESS);
                }
                // The value is copied even when the code stays FAIL, so a failed result can still
                // carry host data.
                result.setResult(hostResult.getString("value"));
            }
        } catch (Throwable throwable) {
            LoggerFactory.getExceptionLogger().addException("iotads", "defaultPageEx", throwable);
        }
        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT.getActionName();
    }
}
