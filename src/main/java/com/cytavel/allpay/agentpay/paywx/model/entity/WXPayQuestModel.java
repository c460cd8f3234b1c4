package com.cytavel.allpay.agentpay.paywx.model.entity;

import java.io.Serializable;

/**
 * The WeChat pay request the pay core hands back in a channel's extra map; its fields fill the
 * WeChat SDK's PayReq.
 */
public class WXPayQuestModel implements Serializable {
    private String appId;
    private String nonceStr;
    private String packValue;
    private String mchId;
    private String prepayId;
    private String timeStamp;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackValue() {
        return packValue;
    }

    public void setPackValue(String packValue) {
        this.packValue = packValue;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
