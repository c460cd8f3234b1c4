/*
 * Runs universal-code authorization in two steps. First it checks the installed wallet app against
 * a minimum version code taken from the parameters, and on failure returns an adapted error code.
 * Only then does it call UNICODE_PLUGIN_SERVICE_AUTH. The service's int resultCode is parsed into
 * UniversalAuthCode and its result string is passed through. A Throwable in the service step maps
 * to FAILURE.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.wallet.api.ApkVerifyTool;
import com.alipay.android.phone.inside.wallet.api.WalletStatusEnum;

import org.json.JSONObject;

public class UniCodeAuthAction implements SdkAction {
    private static final String TAG = UniCodeAuthAction.class.getSimpleName();

    public UniCodeAuthAction() {
    }

    /**
     * @param params 输入参数
     */
    @Override
    public OperationResult<UniversalAuthCode> doAction(JSONObject params) {
        // Stays SUCCESS when parse returns null for the service's resultCode, because the code is
        // replaced only on a non-null parse.
        final OperationResult<UniversalAuthCode> operationResult = new OperationResult<UniversalAuthCode>(UniversalAuthCode.SUCCESS, getActionName());

        // Runs outside the try, so a non-numeric minVersionCode throws NumberFormatException out
        // of doAction instead of mapping to FAILURE.
        int minVersion = getMinVersionCode(params);
        // 检查 公钥，包名，钱包版本
        WalletStatusEnum walletStatusEnum = ApkVerifyTool.checkAlipayStatus(LauncherApplication.a(), minVersion);
        if (walletStatusEnum != WalletStatusEnum.SUCCESS) {
            operationResult.setCode(adaptWalletStatus(walletStatusEnum));
            return operationResult;
        }

        try {
            Bundle out = (Bundle) ServiceExecutor.startService("UNICODE_PLUGIN_SERVICE_AUTH", params);
            // A missing resultCode reads as 0, which then goes through parse like any other value.
            int resultCode = out.getInt("resultCode", 0);
            String result = out.getString("result");

            UniversalAuthCode code = UniversalAuthCode.parse(resultCode);
            if (code != null) {
                operationResult.setCode(code);
            }
            operationResult.setResult(result);
        } catch (Throwable t) {
            operationResult.setCode(UniversalAuthCode.FAILURE);
            LoggerFactory.getTraceLogger().print(TAG, t);
        }
        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.UNI_CODE_AUTH_ACTION.getActionName();
    }

    /**
     * 从参数中获取minimum version code
     */
    private int getMinVersionCode(JSONObject params) {
        // A missing key defaults to "0", and zero or negative values fall back to 121. For
        // example, "0" or "-5" give 121, while "130" gives 130.
        int code = Integer.parseInt(params.optString("minVersionCode", "0"));
        if (code <= 0) code = 121;
        return code;
    }

    /**
     * 将{@link WalletStatusEnum}转换成{@link UniversalAuthCode}
     */
    private UniversalAuthCode adaptWalletStatus(WalletStatusEnum walletStatus) {
        // A status the switch does not list keeps this SUCCESS; doAction calls this only with
        // non-SUCCESS statuses.
        UniversalAuthCode code = UniversalAuthCode.SUCCESS;
        switch (walletStatus) {
            case SUCCESS :
                code = UniversalAuthCode.SUCCESS;
                break;
            case NOT_INSTALL:
                code = UniversalAuthCode.ALIPAY_NOT_INSTALL;
                break;
            case SIGN_ERROR:
                code = UniversalAuthCode.ALIPAY_SIGN_ERROR;
                break;
            case VERSION_UNMATCH:
                code = UniversalAuthCode.ALIPAY_VERSION_UNMATCH;
                break;
        }

        LoggerFactory.getTraceLogger().info(TAG, "UniCodeAuthAction::adapterWalletStatus > code:"+code.getValue());
        return code;
    }
}
