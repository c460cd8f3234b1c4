/*
 * Extends the payment pre-order with the renewal amount, the package id and the card type to
 * renew.
 */
package com.cytavel.userbundle.business.ridecard.renewals.model.entity;

import com.cytavel.userbundle.pay.model.entity.PreOrder;

/**
 * The TYPE_* values are 1 and 4, so a new kind needs a number unused by both.
 */
public class RenewalsPreOrder extends PreOrder{
    /**卡包续费*/
    public static final int TYPE_RIDE_CARD_PAY = 1;
    /** 免押金续费类型*/
    public static final int TYPE_RIDE_CARD_DEPOSIT_FREE = 4;

    /**卡包续费金额*/
    private String amount;

    /**卡包续费类型*/
    private String freeCardPkgId;

    /**卡包续费,续哪种类型*/
    private int rideCardType;
}
