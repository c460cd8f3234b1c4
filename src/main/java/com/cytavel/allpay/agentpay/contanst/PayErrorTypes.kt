/*
 * Pairs each payment failure kind with the code and default message sent to failure callbacks.
 */
package com.cytavel.allpay.agentpay.contanst

enum class PayErrorTypes(val errorCode: Int, val errorMsg: String) {
    NOT_LOGIN(103, "用户未登录"),
    UNKNOWN_ERROR(-10000, "支付失败"),
    USER_CANCEL(-1003, "已取消支付"),
    CONFIRM_PAY_SERVER_ERROR(-1004, "网络异常，请稍后重试"),
    TOKEN_OR_BALANCE_STATUS_FAILED(-1005, "支付失败"),
}
