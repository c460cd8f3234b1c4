// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.insideinit;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class InsideInitCode extends ResultCode {
    public static final InsideInitCode SUCCESS = new InsideInitCode("SUCCESS");

    protected InsideInitCode(String value) {
        super(value);
    }
}
