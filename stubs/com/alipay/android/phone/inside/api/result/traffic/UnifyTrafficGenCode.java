// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.traffic;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class UnifyTrafficGenCode extends ResultCode {
    public static final UnifyTrafficGenCode FAILED = new UnifyTrafficGenCode("FAILED");

    public static final UnifyTrafficGenCode PARAMS_ILLEGAL = new UnifyTrafficGenCode("PARAMS_ILLEGAL");

    public static final UnifyTrafficGenCode SUCCESS = new UnifyTrafficGenCode("SUCCESS");

    protected UnifyTrafficGenCode(String value) {
        super(value);
    }
}
