// Stand-in for the Inside SDK's result codes of one action (not served); each code's value is
// its name.
package com.alipay.android.phone.inside.api.result.accountopenauth;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class ACertifyOAuthCode extends ResultCode {
    public static final ACertifyOAuthCode ALIPAY_UNINSTALL = new ACertifyOAuthCode("ALIPAY_UNINSTALL");

    public static final ACertifyOAuthCode CANCELLED = new ACertifyOAuthCode("CANCELLED");

    public static final ACertifyOAuthCode COMPLETE = new ACertifyOAuthCode("COMPLETE");

    public static final ACertifyOAuthCode FAILED = new ACertifyOAuthCode("FAILED");

    public static final ACertifyOAuthCode INTERRUPTED = new ACertifyOAuthCode("INTERRUPTED");

    public static final ACertifyOAuthCode ST_INVALID_FAILED = new ACertifyOAuthCode("ST_INVALID_FAILED");

    protected ACertifyOAuthCode(String value) {
        super(value);
    }
}
