// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.myoauthlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class MYOAuthLoginPreCheckCode extends ResultCode {
    public static final MYOAuthLoginPreCheckCode FAILED = new MYOAuthLoginPreCheckCode("FAILED");

    public static final MYOAuthLoginPreCheckCode SUCCESS = new MYOAuthLoginPreCheckCode("SUCCESS");

    protected MYOAuthLoginPreCheckCode(String value) {
        super(value);
    }
}
