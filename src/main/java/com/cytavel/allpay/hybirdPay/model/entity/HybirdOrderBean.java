/*
 * A plain serializable holder for one payment request. It holds a business order record, an input
 * serial number, the source and channel strings, and two channel-specific payloads, one a string
 * and one a WXPayQuestModel. Setters store the references they are given, and getters return them
 * unchanged. There is no validation or default, so every field stays null until it is set.
 */
package com.cytavel.allpay.hybirdPay.model.entity;

import com.cytavel.allpay.agentpay.paywx.model.entity.WXPayQuestModel;

import java.io.Serializable;

/**
 * @Description: 请求订单的bean
 */
public class HybirdOrderBean implements Serializable{
    /**
     * Because the class is Serializable, serializing an instance needs payOrderInfo and payWXData,
     * when non-null, to be Serializable too. Otherwise writeObject throws
     * NotSerializableException.
     */
    private PayOderInfoModel payOrderInfo;            //业务流水
    private String payNumbers;                        //流水号 ，入参
    private String paySource;                         //支付来源
    private String payType;                           //支付渠道
    private String payAliData;                        //支付宝所需的数据
    private WXPayQuestModel payWXData;                    //微信所需数据

    public String getPayAliData() {
        return payAliData;
    }

    public String getPayNumbers() {
        return payNumbers;
    }

    public PayOderInfoModel getPayOrderInfo() {
        return payOrderInfo;
    }

    public String getPaySource() {
        return paySource;
    }

    public String getPayType() {
        return payType;
    }

    public WXPayQuestModel getPayWXData() {
        return payWXData;
    }

    public void setPayAliData(String payAliData) {
        this.payAliData = payAliData;
    }

    public void setPayNumbers(String payNumbers) {
        this.payNumbers = payNumbers;
    }

    public void setPayOrderInfo(PayOderInfoModel payOrderInfo) {
        this.payOrderInfo = payOrderInfo;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayWXData(WXPayQuestModel payWXData) {
        this.payWXData = payWXData;
    }
}
