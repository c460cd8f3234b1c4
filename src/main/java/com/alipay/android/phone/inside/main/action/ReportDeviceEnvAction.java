/*
 * Reports the device environment by starting the location report service with an empty argument
 * and returning a result coded SUCCESS under the report-device-env action name. No parameter from
 * the caller is read.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.report.ReportDeviceEnvCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;

import org.json.JSONObject;

public class ReportDeviceEnvAction implements SdkAction {

    private final String logTag = "inside-ReportDeviceEnvAction";

    @Override
    public OperationResult doAction(JSONObject params) {
        // The code is SUCCESS from construction, so the later setCode leaves it unchanged. A
        // failure here can only surface as an exception.
        OperationResult<ReportDeviceEnvCode> actionResultWithCode = new OperationResult<>(
            ReportDeviceEnvCode.SUCCESS, getActionName());


        // Fire the location report; its outcome does not affect the result
        ServiceExecutor.startService("REPORT_DEVICE_LOCATION_SERVICE", "");

        actionResultWithCode.setCode(ReportDeviceEnvCode.SUCCESS);
        return actionResultWithCode;

    }

    @Override
    public String getActionName() {
        return ActionEnum.REPORT_DEVICE_ENV.getActionName();
    }

}
