// Stand-in for the Inside SDK's operation of an API model (not served): the action the model runs and
// how the action's result code text is read back.
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.ResultCode;

public interface IBizOperation<T extends ResultCode> {
    ActionEnum getAction();

    T parseResultCode(String resultStatus, String resultCode);
}
