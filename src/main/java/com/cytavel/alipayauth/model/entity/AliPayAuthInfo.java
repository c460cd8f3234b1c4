package com.cytavel.alipayauth.model.entity;

import java.io.Serializable;

/**
 * The signed order string the server hands out for an Alipay authorisation; it travels to the
 * platform in a Bundle under "authInfo" and goes to the Alipay SDK as is.
 */
public class AliPayAuthInfo implements Serializable {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
