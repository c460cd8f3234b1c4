package com.cytavel.userbundle.business.deposit.model.entity;

import com.cytavel.userbundle.pay.model.entity.PreOrder;

/**
 * Pre-order for a wallet top-up or deposit payment; type takes one of PreOrder's TYPE_PREORDER
 * constants and amount is the money as text.
 */
public class DepositPreOrder extends PreOrder {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
