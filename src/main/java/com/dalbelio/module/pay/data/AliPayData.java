/*
 * Holds the fields of an Alipay pre-order response, which AliPreOrder fills by reflection by
 * matching each JSON key to the field of the same name.
 */
package com.dalbelio.module.pay.data;

public class AliPayData {
    /**
     * When true, the order needs no payment and its result is reported as success at once.
     */
    private boolean noPay;
    private String order;
    private String orderId;
    private String orderInfo;

    public AliPayData() {
    }

    public String getOrder() {
        return this.order;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    public boolean isNoPay() {
        return this.noPay;
    }

    public void setNoPay(boolean noPay) {
        this.noPay = noPay;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
