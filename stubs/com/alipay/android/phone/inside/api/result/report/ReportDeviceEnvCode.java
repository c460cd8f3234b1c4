// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.report;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class ReportDeviceEnvCode extends ResultCode {
    public static final ReportDeviceEnvCode SUCCESS = new ReportDeviceEnvCode("SUCCESS");

    protected ReportDeviceEnvCode(String value) {
        super(value);
    }
}
