package com.cytavel.aliauth.model.entity;

/**
 * The signed order string the server hands out for an Alipay authorisation; AliAuthManager
 * passes it to the Alipay SDK as is.
 */
public class AuthOrderInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
