package com.dalbelio.module.pay.data;

/**
 * The WeChat pre-order answer, filled by reflection, so field names must match the response keys.
 */
public class WXPayData {
    private boolean noPay;
    private String order;
    private String orderId;
    private String appId;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packValue;
    private String paySign;

    public boolean isNoPay() {
        return noPay;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackValue() {
        return packValue;
    }

    public String getPaySign() {
        return paySign;
    }
}
