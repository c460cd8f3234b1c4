// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.iotads;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotAdsDefaultPageCode extends ResultCode {
    public static final IotAdsDefaultPageCode FAIL = new IotAdsDefaultPageCode("FAIL");

    public static final IotAdsDefaultPageCode SUCCESS = new IotAdsDefaultPageCode("SUCCESS");

    protected IotAdsDefaultPageCode(String value) {
        super(value);
    }
}
