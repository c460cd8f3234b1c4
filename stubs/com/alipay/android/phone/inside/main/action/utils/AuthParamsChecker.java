// Stand-in for the Inside SDK's parameter check of an action (not served): an action called without
// parameters is refused with the action's own PARAMS_ILLEGAL code.
package com.alipay.android.phone.inside.main.action.utils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;

import org.json.JSONObject;

public class AuthParamsChecker {
    public boolean isParamsIllegal(JSONObject params) {
        return params == null || params.length() == 0;
    }

    public <T extends ResultCode> OperationResult<T> buildIllegalResult(OperationResult<T> result, T illegalCode) {
        result.setCode(illegalCode);
        return result;
    }
}
