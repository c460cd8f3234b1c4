/*
 * Pairs each order-query failure with a numeric error code and a message shown to the user.
 */
package com.cytavel.allpay.base.model

enum class QueryOrderErrorTypes(val errorCode: Int, val errorMsg: String) {
    NOT_LOGIN(103, "用户未登录"),
    ORDER_QUERY_ERROR(-1012, "支付失败"),
    ORDER_QUERY_TIMEOUT(-1009, "获取支付结果超时，您可重新支付");
}
