// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.iotads;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotAdsQueryMemberCode extends ResultCode {
    public static final IotAdsQueryMemberCode IS_MEMBER = new IotAdsQueryMemberCode("IS_MEMBER");

    public static final IotAdsQueryMemberCode NOT_MEMBER = new IotAdsQueryMemberCode("NOT_MEMBER");

    public static final IotAdsQueryMemberCode UNKNOWN = new IotAdsQueryMemberCode("UNKNOWN");

    protected IotAdsQueryMemberCode(String value) {
        super(value);
    }
}
