// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.alipaytrusttoken;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class AlipayTrustTokenCode extends ResultCode {
    public static final AlipayTrustTokenCode SUCCESS = new AlipayTrustTokenCode("SUCCESS");
    public static final AlipayTrustTokenCode FAILED = new AlipayTrustTokenCode("FAILED");

    protected AlipayTrustTokenCode(String value) {
        super(value);
    }
}
