// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.transferlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class SsoTokenCreatCode extends ResultCode {
    public static final SsoTokenCreatCode FAILED = new SsoTokenCreatCode("FAILED");

    public static final SsoTokenCreatCode SUCCESS = new SsoTokenCreatCode("SUCCESS");

    protected SsoTokenCreatCode(String value) {
        super(value);
    }
}
