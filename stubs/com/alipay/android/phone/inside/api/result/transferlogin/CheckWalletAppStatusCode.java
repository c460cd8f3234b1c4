// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.transferlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class CheckWalletAppStatusCode extends ResultCode {
    public static final CheckWalletAppStatusCode FAILED = new CheckWalletAppStatusCode("FAILED");

    public static final CheckWalletAppStatusCode SUCCESS = new CheckWalletAppStatusCode("SUCCESS");

    protected CheckWalletAppStatusCode(String value) {
        super(value);
    }
}
