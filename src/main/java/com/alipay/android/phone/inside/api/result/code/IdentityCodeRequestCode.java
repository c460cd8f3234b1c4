/*
 * Declares the result codes for generating an identity code and converts a raw code string back
 * into the matching constant. parse checks all eight constants in a fixed if-else chain instead of
 * a registry list, so any added constant needs its own branch there too. The values follow a
 * request_code_ prefix: 9000 means success, the 8000 series means various failures, and 7000 means
 * an expired authorization. The constructor is protected, so instances normally come from these
 * shared constants.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IdentityCodeRequestCode extends ResultCode {
    public static final IdentityCodeRequestCode SUCCESS          = new IdentityCodeRequestCode(
                                                                     "request_code_9000",
                                                                     "生码成功");

    public static final IdentityCodeRequestCode FAILED           = new IdentityCodeRequestCode(
                                                                     "request_code_8000",
                                                                     "生码失败，联系管理员排查");

    /**
     * Returned when the request parameters are rejected, so the caller should correct its input
     * rather than simply retry.
     */
    public static final IdentityCodeRequestCode PARAMS_ILLEGAL     = new IdentityCodeRequestCode(
                                                                     "request_code_8001",
                                                                     "生码参数异常，请检查参数后重试");

    public static final IdentityCodeRequestCode EXCEPTION     = new IdentityCodeRequestCode(
                                                                     "request_code_8002",
                                                                     "生码异常，请重试");

    public static final IdentityCodeRequestCode BIZ_TOKEN_ERROR     = new IdentityCodeRequestCode(
                                                                     "request_code_8003",
                                                                     "业务loginToken异常");

    /**
     * Reports that the business token has reached its daily limit for issued codes.
     */
    public static final IdentityCodeRequestCode OVER_LIMIT     = new IdentityCodeRequestCode(
                                                                     "request_code_8004",
                                                                     "业务token发码超过当日限制");

    /**
     * Reports that the server refused a concurrent request.
     */
    public static final IdentityCodeRequestCode SINGLE_SERVICE = new IdentityCodeRequestCode(
        "request_code_8005", "生码服务端拒绝并发调用");

    public static final IdentityCodeRequestCode AUTH_INVALID   = new IdentityCodeRequestCode(
                                                                     "request_code_7000",
                                                                     "付款码授权过期，请重新授权");

    /**
     * Protected: outside this package and its subclasses, the only instances are the constants
     * above or the ones parse returns.
     */
    protected IdentityCodeRequestCode(String value, String desc){
        super(value, desc);
    }

    /**
     * Case-sensitive exact match against each constant's value; for example "request_code_8004"
     * yields OVER_LIMIT.
     */
    public static IdentityCodeRequestCode parse(String resultCodeValue) {
        IdentityCodeRequestCode resultCode = null;
        // The first branch to match wins, but the eight values are all distinct, so the order of
        // the checks never changes the result.
        if (TextUtils.equals(resultCodeValue, SUCCESS.getValue())) {
            resultCode = SUCCESS;
        } else if (TextUtils.equals(resultCodeValue, FAILED.getValue())) {
            resultCode = FAILED;
        } else if (TextUtils.equals(resultCodeValue, AUTH_INVALID.getValue())) {
            resultCode = AUTH_INVALID;
        } else if (TextUtils.equals(resultCodeValue, PARAMS_ILLEGAL.getValue())) {
            resultCode = PARAMS_ILLEGAL;
        } else if (TextUtils.equals(resultCodeValue, EXCEPTION.getValue())) {
            resultCode = EXCEPTION;
        } else if (TextUtils.equals(resultCodeValue, BIZ_TOKEN_ERROR.getValue())) {
            resultCode = BIZ_TOKEN_ERROR;
        } else if (TextUtils.equals(resultCodeValue, OVER_LIMIT.getValue())) {
            resultCode = OVER_LIMIT;
        } else if (TextUtils.equals(resultCodeValue, SINGLE_SERVICE.getValue())) {
            resultCode = SINGLE_SERVICE;
        }
        // Null for any unknown string and also for null input, because TextUtils.equals(null,
        // "request_code_9000") is false.
        return resultCode;
    }
}
