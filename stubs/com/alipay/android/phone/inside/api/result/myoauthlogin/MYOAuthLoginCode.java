// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.myoauthlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class MYOAuthLoginCode extends ResultCode {
    public static final MYOAuthLoginCode SUCCESS = new MYOAuthLoginCode("SUCCESS");
    public static final MYOAuthLoginCode FAILED = new MYOAuthLoginCode("FAILED");

    protected MYOAuthLoginCode(String value) {
        super(value);
    }
}
