/*
 * Constants for unpaid-order payment results: two message texts and two negative codes.
 */
package com.cytavel.user.service.services.order.unpaid;

public interface UnpaidPayResultCode {


    // 消息文案
    String PAY_MESSAGE_TEXT_ONE = "已取消支付";
    String PAY_MESSAGE_TEXT_TWO = "网络异常，请稍后再试";

    int CODE_MINUS_1001 = -1001;
    int CODE_MINUS_1002 = -1002;
}
