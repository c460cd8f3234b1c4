/*
 * Result codes for WeChat payments and their Chinese messages; 0 means success, -2 cancellation.
 */
package com.cytavel.allpay.agentpay.paywx.model;

/**
 *  <p>微信支付结果码</p>
 *
 */
public interface WXPayResultCode {
    int STATUS_SUCCESS = 0;
    int STATUS_FAIL = -1;
    int STATUS_CANCEL = -2;
    String STATUS_SUCCESS_MSG = "支付成功";
    String STATUS_FAIL_MSG = "支付失败";
    String STATUS_CANCEL_MSG = "已取消支付";
}
