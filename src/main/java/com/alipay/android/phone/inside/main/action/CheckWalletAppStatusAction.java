/*
 * Reports whether the wallet app is installed, whether its version is supported and whether it is
 * logged in. It forwards the scene and ext inputs to TRANSFER_ALIPAY_APP_STATUS_SERVICE and copies
 * the three answer strings into a JSON result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.CheckWalletAppStatusCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckWalletAppStatusAction implements SdkAction {
    @Override
    public OperationResult<CheckWalletAppStatusCode> doAction(JSONObject jsonObject) {
    	LoggerFactory.getTraceLogger().debug("CheckWalletAppStatusAction", "transfer login " +
                " CheckWalletAppStatusAction do actiion");
        
        // The result stays FAILED only if the service call or building the result throws.
        OperationResult<CheckWalletAppStatusCode> result = new OperationResult<CheckWalletAppStatusCode>(CheckWalletAppStatusCode.FAILED, getActionName());
        Bundle params = new Bundle();
        // optString turns a missing key into the empty string, so the service always receives both
        // keys.
        params.putString("scene", jsonObject.optString("scene"));
        params.putString("ext", jsonObject.optString("ext"));
        try {
        	 Bundle resultBundle = (Bundle) ServiceExecutor.startServiceForResult("TRANSFER_ALIPAY_APP_STATUS_SERVICE", params);
        	 JSONObject json = new JSONObject();
        	 // A null service result still ends as SUCCESS with the result "{}".
        	 if(resultBundle != null){
        		 try {
        			 // Values are copied as strings. org.json's put drops a key whose value is
        			 // null, so missing fields simply do not appear.
        			 json.put("install", resultBundle.getString("install"));
        			 json.put("versionSupport", resultBundle.getString("versionSupport"));
        			 json.put("hasLogin", resultBundle.getString("hasLogin"));
        		 } catch (JSONException e) {
        			 LoggerFactory.getTraceLogger().warn("CheckWalletAppStatusAction", "transfer login " +
        	                 " CheckWalletAppStatusAction JSONException :", e);
        		 }
        	 }
            result.setResult(json.toString());
            // SUCCESS is set after the result string, and only when nothing above threw.
            result.setCode(CheckWalletAppStatusCode.SUCCESS);
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().warn("CheckWalletAppStatusAction", "transfer login " +
                    " CheckWalletAppStatusAction Throwable :", e);
        }
        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_CHECK_WALLET_APP_STATUS.getActionName();
    }
}
