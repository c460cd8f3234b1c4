// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class LogoutCode extends ResultCode {
    public static final LogoutCode SUCCESS = new LogoutCode("SUCCESS");
    public static final LogoutCode FAILED = new LogoutCode("FAILED");
    public static final LogoutCode PARAMS_ILLEGAL = new LogoutCode("PARAMS_ILLEGAL");

    protected LogoutCode(String value) {
        super(value);
    }
}
