// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.iotadx;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotAdxResultCode extends ResultCode {
    public static final IotAdxResultCode FAILED = new IotAdxResultCode("FAILED");

    public static final IotAdxResultCode SUCCESS = new IotAdxResultCode("SUCCESS");

    protected IotAdxResultCode(String value) {
        super(value);
    }
}
