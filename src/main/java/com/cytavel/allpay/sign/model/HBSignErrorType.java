package com.cytavel.allpay.sign.model;

/**
 * Failures of a sign-contract flow, as codes and messages handed to OnSignResultListener.onFail.
 */
public enum HBSignErrorType {
    NOT_LOGIN(103, "用户未登录"),
    NOT_SUPPORT(-2001, "暂不支持该签约方式"),
    PARMA_ERROR(-2002, "签约参数错误"),
    RES_DATA_EMPTY(-2003, "签约失败"),
    UNKNOWN_ERROR(-2004, "签约失败"),
    USER_CANCEL(-2005, "已取消");

    private final int errorCode;
    private final String errorMsg;

    HBSignErrorType(int errorCode, String errorMsg) {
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
