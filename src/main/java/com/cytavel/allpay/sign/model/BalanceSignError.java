package com.cytavel.allpay.sign.model;

/**
 * Failures of the balance sign flow.
 */
public enum BalanceSignError {
    NOT_LOGIN(103, "用户未登录"),
    HAS_SIGN(-4001, "已签约"),
    SIGN_STATUS_ERROR(-4002, "签约状态异常"),
    TIMEOUT_ERROR(-4003, "查询超时，请稍后再试");

    private final int errorCode;
    private final String errorMsg;

    BalanceSignError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
