// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.smartsell;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayAuthPreloadCode extends ResultCode {
    public static final PayAuthPreloadCode FAILED = new PayAuthPreloadCode("FAILED");

    public static final PayAuthPreloadCode SUCCESS = new PayAuthPreloadCode("SUCCESS");

    protected PayAuthPreloadCode(String value) {
        super(value);
    }
}
