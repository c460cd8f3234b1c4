// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.transferlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class StartAlipaySchemeCode extends ResultCode {
    public static final StartAlipaySchemeCode FAILED = new StartAlipaySchemeCode("FAILED");

    public static final StartAlipaySchemeCode SUCCESS = new StartAlipaySchemeCode("SUCCESS");

    protected StartAlipaySchemeCode(String value) {
        super(value);
    }
}
