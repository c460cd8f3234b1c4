// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.alipaytokentrustlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class AlipayTokenTrustLoginCode extends ResultCode {
    public static final AlipayTokenTrustLoginCode FAILED = new AlipayTokenTrustLoginCode("FAILED");

    public static final AlipayTokenTrustLoginCode SUCCESS = new AlipayTokenTrustLoginCode("SUCCESS");

    public static final AlipayTokenTrustLoginCode TOKEN_INVALID = new AlipayTokenTrustLoginCode("TOKEN_INVALID");

    protected AlipayTokenTrustLoginCode(String value) {
        super(value);
    }
}
