// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.iotcashier;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotCashierInitCode extends ResultCode {
    public static final IotCashierInitCode FAIL = new IotCashierInitCode("FAIL");

    public static final IotCashierInitCode SUCCESS = new IotCashierInitCode("SUCCESS");

    protected IotCashierInitCode(String value) {
        super(value);
    }
}
