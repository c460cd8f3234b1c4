// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.iotpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotPayCheckAuditStatusCode extends ResultCode {
    public static final IotPayCheckAuditStatusCode AUDITED = new IotPayCheckAuditStatusCode("AUDITED");

    public static final IotPayCheckAuditStatusCode UNBIND = new IotPayCheckAuditStatusCode("UNBIND");

    public static final IotPayCheckAuditStatusCode UNKNOWN = new IotPayCheckAuditStatusCode("UNKNOWN");

    public static final IotPayCheckAuditStatusCode FAILED = new IotPayCheckAuditStatusCode("FAILED");

    protected IotPayCheckAuditStatusCode(String value) {
        super(value);
    }
}
