package com.cytavel.allpay.sign.model;

/**
 * Failures of the Zhima pay-after-use order flow.
 */
public enum ZMPayAfterUseError {
    NOT_LOGIN(103, "用户未登录"),
    ORDER_CREATE_ERROR(-3001, "下单失败"),
    TIMEOUT_ERROR(-3002, "查询超时，请重新下单"),
    ORDER_FAILED_ERROR(-3003, "下单失败"),
    ORDER_CLOSE_ERROR(-3004, "订单已关闭"),
    USER_CANCEL(-3005, "已取消");

    private final int errorCode;
    private final String errorMsg;

    ZMPayAfterUseError(int errorCode, String errorMsg) {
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
