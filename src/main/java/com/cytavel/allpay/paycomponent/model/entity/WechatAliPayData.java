/*
 * Serializable payment request holding an amount, an int payment type, a payment list and area
 * codes, with WeChat and Alipay type constants.
 */
package com.cytavel.allpay.paycomponent.model.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class WechatAliPayData implements Serializable {


    // 微信支付
    public static final int WECHAT_PAY = 1;


    // 支付宝支付
    public static final int ALI_PAY = 2;

    private String amount;

    private int payType;

    private String payList;

    private String adCode;

    //城市id
    private String cityCode;
}
