/*
 * Defines the success, failure and illegal-parameter result codes for revoking payment-code
 * authorization, and maps a raw code string back to one of them through an if-else chain.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayCodeUnAuthCode extends ResultCode {
    public static final PayCodeUnAuthCode SUCCESS          = new PayCodeUnAuthCode("unauth_9000",
                                                               "解除授权成功。");

    public static final PayCodeUnAuthCode FAILED           = new PayCodeUnAuthCode("unauth_8000",
                                                               "解除授权失败。");

    public static final PayCodeUnAuthCode PARAMS_ILLEGAL     = new PayCodeUnAuthCode(
                                                                            "unauth_8001",
                                                                            "解除授权失败，参数非法。");

    /**
     * Value-only constructor, which leaves the description to the single-argument ResultCode
     * constructor; each of the three constants passes a description instead.
     */
    protected PayCodeUnAuthCode(String value){
        super(value);
    }

    protected PayCodeUnAuthCode(String value, String desc){
        super(value, desc);
    }

    /**
     * Only the three exact values unauth_9000, unauth_8000 and unauth_8001 are recognized.
     * Anything else, including null, returns null.
     */
    public static PayCodeUnAuthCode parse(String resultCodeValue) {
        PayCodeUnAuthCode resultCode = null;
        if (TextUtils.equals(resultCodeValue, SUCCESS.getValue())) {
            resultCode = SUCCESS;
        } else if (TextUtils.equals(resultCodeValue, FAILED.getValue())) {
            resultCode = FAILED;
        } else if (TextUtils.equals(resultCodeValue, PARAMS_ILLEGAL.getValue())) {
            resultCode = PARAMS_ILLEGAL;
        }
        return resultCode;
    }
}
