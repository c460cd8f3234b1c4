/*
 * Serializable holder of a button text, a message and a status code. The STATUS constants name the
 * codes 0 through 7 and are declared out of numeric order. The fields are private and have no
 * accessors here.
 */
package com.cytavel.userbundle.account.model.entity;

import java.io.Serializable;

public class RideCardNotice implements Serializable {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DEPOSIT_CARD_PAST_LT_30_RENEW = 6;
    public static final int STATUS_DEPOSIT_CARD_PAST_GT_30_BUY = 7;
    public static final int STATUS_TIMES_CARD_RENEW = 2;
    public static final int STATUS_MONTH_CARD_RENEW = 1;
    public static final int STATUS_CARD_PAST_LT_30_RENEW = 3;
    public static final int STATUS_CARD_PAST_GT_30_RENEW = 4;
    public static final int STATUS_DEPOSIT_CARD_15_RENEW = 5;

    private String buttonText;
    private String msg;
    private int status;
}
