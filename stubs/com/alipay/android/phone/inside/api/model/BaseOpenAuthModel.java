// Stand-in for the Inside SDK's base of its open-auth API models (not served): a model names the
// operation that runs it.
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class BaseOpenAuthModel<T extends ResultCode> {
    public abstract IBizOperation<T> getOperaion();
}
