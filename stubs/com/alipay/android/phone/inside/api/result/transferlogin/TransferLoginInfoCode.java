// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.transferlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class TransferLoginInfoCode extends ResultCode {
    public static final TransferLoginInfoCode FAILED = new TransferLoginInfoCode("FAILED");

    public static final TransferLoginInfoCode SUCCESS = new TransferLoginInfoCode("SUCCESS");

    protected TransferLoginInfoCode(String value) {
        super(value);
    }
}
