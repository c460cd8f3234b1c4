/*
 * Runs startup work for the inside SDK and always reports SUCCESS. In order, it starts the
 * wallet-app info report, the ALI_OPEN_SERVICE_EXT_S service and the dynamic config load. Each
 * start sits in its own try, so a failure is only logged as a warning and the later steps still
 * run.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.insideinit.InsideInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * init inside sdk actions
 */
public class InsideInitAction implements SdkAction {
    @Override
    public OperationResult<InsideInitCode> doAction(JSONObject jsonObject) {
        LoggerFactory.getTraceLogger().info("InsideInitAction", "InsideInitAction::startAction");

        // Nothing below changes the code, so initialization reports SUCCESS whether or not any
        // service started.
        OperationResult<InsideInitCode> result = new OperationResult(InsideInitCode.SUCCESS, getActionName());
        try {
            // Started with null parameters and no result read, so only a throw is noticed.
            ServiceExecutor.startService("COMMONBIZ_SERVICE_WALLETAPP_INFO_REPORT", null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("InsideInitAction", "report wallet app info error:", e);
        }
        // The extension service starts before the config load; neither is awaited for a result.
        preLoadExtService();
        preLoadConfig();
        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.INSIDE_INIT.getActionName();
    }

    private void preLoadConfig() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("configName", "MPLOGIN_X_NEEDLOGIN_RPC_LIST");
            // The service is started with null, so the bundle built just above never reaches it.
            ServiceExecutor.startService("CONFIG_PLUGIN_DYNAMI_CCONFIG_LOAD", null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("InsideInitAction", "preLoadConfig", e);
        }
    }

    /**
     * Public, so it can be called apart from doAction; any failure is swallowed and logged.
     */
    public void preLoadExtService(){
        try{
            ServiceExecutor.startService("ALI_OPEN_SERVICE_EXT_S", null);
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().warn("InsideInitAction", "preLoadExtService", e);
        }
    }
}
