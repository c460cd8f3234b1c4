/*
 * Collects device and session fields by calling TRANSFER_INIT_SERVICE synchronously and writing
 * the returned Bundle's string values into a JSON result. The code becomes SUCCESS whenever the
 * service call returns without throwing, even when its Bundle is null, in which case the result is
 * "{}". Only a Throwable keeps the preset FAILED, with no result set.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferInitInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * processes transfer login
 */
public class TransferInitInfoAction implements SdkAction {

    @Override
    public OperationResult doAction(final JSONObject params) {

        LoggerFactory.getTraceLogger().debug("TransferInitInfoAction", "transfer login  TransferInitInfoAction do actiion");
        final OperationResult operationResult = new OperationResult<TransferInitInfoCode>(TransferInitInfoCode.FAILED, getActionName());

        Bundle in = new Bundle();

        // optString turns an absent url into an empty string, so the key is always sent.
        String url = params.optString("url");
        in.putString("url", url);

        try {
            Bundle b = (Bundle) ServiceExecutor.startService("TRANSFER_INIT_SERVICE", in);
            JSONObject result = new JSONObject();
            if (b != null) {
                try {
                    // getString gives null for absent keys, and put with null drops the key, so
                    // absent values are left out of the JSON rather than written as null.
                    result.put("uuid", b.getString("uuid"));
                    result.put("ssoScene", b.getString("ssoScene"));
                    result.put("productId", b.getString("productId"));
                    result.put("productVersion", b.getString("productVersion"));
                    result.put("imei", b.getString("imei"));
                    result.put("utdid", b.getString("utdid"));
                    result.put("wifiNodeName", b.getString("wifiNodeName"));
                    result.put("wirelessMac", b.getString("wirelessMac"));
                    result.put("osVersion", b.getString("osVersion"));
                    result.put("machineType", b.getString("machineType"));
                    result.put("screenResolution", b.getString("screenResolution"));
                    result.put("cpuInfo", b.getString("cpuInfo"));
                    result.put("memoryInfo", b.getString("memoryInfo"));
                    result.put("ipOutside", b.getString("ipOutside"));
                    result.put("osType", b.getString("osType"));
                    result.put("isWiFi", b.getString("isWiFi"));
                    result.put("sdkVersion", b.getString("sdkVersion"));
                } catch (JSONException e) {
                    // A JSONException stops filling at the failing key but does not fail the
                    // action; keys already added are kept and the code below still becomes
                    // SUCCESS.
                    e.printStackTrace();
                }
            }
            // Result and code are both set only after the call returned; a Throwable from
            // startService or the Bundle cast skips both.
            operationResult.setResult(result.toString());
            operationResult.setCode(TransferInitInfoCode.SUCCESS);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("TransferInitInfoAction",
                    "transfer login  TransferInitInfoAction Throwable e:", t);
        }

        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TRANSFER_INIT_INFO_STATUS.getActionName();
    }
}
