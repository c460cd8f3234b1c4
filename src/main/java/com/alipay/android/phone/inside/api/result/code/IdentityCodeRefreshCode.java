/*
 * Declares the result codes returned when refreshing an identity code and converts a raw code
 * string into the matching constant. Unlike the list-based result classes, parse compares the
 * argument against each constant in a fixed if-else chain. A new constant is therefore recognized
 * only if a branch for it is also added. The constructor is protected, so code outside the package
 * and its subclasses gets instances through the constants or parse.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IdentityCodeRefreshCode extends ResultCode {
    /**
     * 9000 is the only success value; the 8000-series values report failures and 7000 reports an
     * expired authorization.
     */
    public static final IdentityCodeRefreshCode SUCCESS          = new IdentityCodeRefreshCode(
                                                                     "refresh_code_9000",
                                                                     "刷新成功");

    public static final IdentityCodeRefreshCode FAILED           = new IdentityCodeRefreshCode(
                                                                     "refresh_code_8000",
                                                                     "刷新失败，联系管理员排查");

    public static final IdentityCodeRefreshCode PARAMS_ILLEGAL     = new IdentityCodeRefreshCode(
                                                                     "refresh_code_8001",
                                                                     "刷新参数异常，请检查参数后重试");

    public static final IdentityCodeRefreshCode EXCEPTION     = new IdentityCodeRefreshCode(
                                                                     "refresh_code_8002",
                                                                     "刷新异常，请重试");

    public static final IdentityCodeRefreshCode BIZ_TOKEN_ERROR     = new IdentityCodeRefreshCode(
                                                                     "refresh_code_8003",
                                                                     "业务loginToken异常");

    public static final IdentityCodeRefreshCode SINGLE_SERVICE = new IdentityCodeRefreshCode(
        "request_code_8005", "刷新服务端拒绝并发调用");

    /**
     * Tells the caller that the payment-code authorization has expired and must be granted again.
     */
    public static final IdentityCodeRefreshCode AUTH_INVALID   = new IdentityCodeRefreshCode(
                                                                     "refresh_code_7000",
                                                                     "付款码授权过期，请重新授权");

    /**
     * Protected constructor: instances come from the constants above rather than from arbitrary
     * callers.
     */
    protected IdentityCodeRefreshCode(String value, String desc){
        super(value, desc);
    }

    /**
     * Matches exact strings only, so "refresh_code_8001" returns PARAMS_ILLEGAL. Since
     * TextUtils.equals(null, "refresh_code_9000") is false, a null argument falls through every
     * branch.
     */
    public static IdentityCodeRefreshCode parse(String resultCodeValue) {
        IdentityCodeRefreshCode resultCode = null;
        // Branches are checked in the order success, failure, auth-invalid, params, exception,
        // token error, single-service. All seven values differ, so at most one branch can match.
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
        } else if (TextUtils.equals(resultCodeValue, SINGLE_SERVICE.getValue())) {
            resultCode = SINGLE_SERVICE;
        }
        // Null whenever no branch matched; callers must handle that case themselves.
        return resultCode;
    }
}
