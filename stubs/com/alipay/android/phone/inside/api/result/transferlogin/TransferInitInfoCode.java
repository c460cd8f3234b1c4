// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.transferlogin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class TransferInitInfoCode extends ResultCode {
    public static final TransferInitInfoCode FAILED = new TransferInitInfoCode("FAILED");

    public static final TransferInitInfoCode SUCCESS = new TransferInitInfoCode("SUCCESS");

    protected TransferInitInfoCode(String value) {
        super(value);
    }
}
