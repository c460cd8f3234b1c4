// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.wangshang;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class WangShangOperationCode extends ResultCode {
    public static final WangShangOperationCode FAILED = new WangShangOperationCode("FAILED");

    public static final WangShangOperationCode PARAMS_ILLEGAL = new WangShangOperationCode("PARAMS_ILLEGAL");

    public static final WangShangOperationCode SUCCESS = new WangShangOperationCode("SUCCESS");

    protected WangShangOperationCode(String value) {
        super(value);
    }
}
