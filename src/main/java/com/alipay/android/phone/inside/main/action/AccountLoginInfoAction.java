/*
 * Answers the account-login-info action with the login details AppInfo currently holds, and does
 * not read the JSON argument.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;

import org.json.JSONObject;

public class AccountLoginInfoAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject arg) {
        return createLoginInfoResult();
    }

    @Override
    public String getActionName() {
        return ActionEnum.ACCOUNT_LOGIN_INFO_ACTION.getActionName();
    }

    // 通过AppInfo获取用户信息
    private OperationResult createLoginInfoResult() {
        // Built with a null code and an empty action name; only the result payload is filled, with
        // whatever getAccountLoginInfo returns.
        OperationResult result = new OperationResult(null, "");
        result.setResult(AppInfo.getInstance().getAccountLoginInfo());
        return result;
    }
}
