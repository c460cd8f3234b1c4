// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.transferlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class SaveTransferLoginInfoCode extends ResultCode {
    public static final SaveTransferLoginInfoCode FAILED = new SaveTransferLoginInfoCode("FAILED");

    public static final SaveTransferLoginInfoCode SUCCESS = new SaveTransferLoginInfoCode("SUCCESS");

    protected SaveTransferLoginInfoCode(String value) {
        super(value);
    }
}
