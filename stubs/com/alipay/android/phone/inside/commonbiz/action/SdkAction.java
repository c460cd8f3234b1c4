// Stand-in for the Inside SDK's action type (not served): runs one action on its JSON parameters.
package com.alipay.android.phone.inside.commonbiz.action;

import com.alipay.android.phone.inside.api.result.OperationResult;

import org.json.JSONObject;

public interface SdkAction {
    OperationResult doAction(JSONObject params);

    String getActionName();
}
