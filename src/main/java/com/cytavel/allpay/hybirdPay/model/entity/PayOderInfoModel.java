package com.cytavel.allpay.hybirdPay.model.entity;

import java.io.Serializable;

/**
 * The business order of a hybrid payment (HybirdOrderBean's payOrderInfo): its transaction number
 * is the trade number the payment info is submitted under.
 */
public class PayOderInfoModel implements Serializable {
    private String transactionSn;

    public String getTransactionSn() {
        return transactionSn;
    }

    public void setTransactionSn(String transactionSn) {
        this.transactionSn = transactionSn;
    }
}
