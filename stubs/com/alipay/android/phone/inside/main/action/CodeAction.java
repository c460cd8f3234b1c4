// Stand-in for the Inside SDK's typed action (not served): an action whose result carries codes
// of one type.
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;

import org.json.JSONObject;

public interface CodeAction<T extends ResultCode> extends SdkAction {
    @Override
    OperationResult<T> doAction(JSONObject params);
}
