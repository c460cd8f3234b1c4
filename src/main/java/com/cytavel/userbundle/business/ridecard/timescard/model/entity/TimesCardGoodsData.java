/*
 * Carries the times-card package list reply: a buy status, prompt texts and the products on offer.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

import java.io.Serializable;
import java.util.List;

public class TimesCardGoodsData implements Serializable {

    /**
     * Values for buyStatus; 0 is also the field's default, so an unset status reads as
     * BUY_STATUS_CAN_BUY.
     */
    public static final int BUY_STATUS_CAN_BUY = 0;

    public static final int BUY_STATUS_NEED_DEPOSIT = 1;

    public static final int BUY_STATUS_HAVE_MONTH_CARD = 2;

    public static final int BUY_STATUS_HAVE_TIMES_CARD = 3;

    /**
     * 购买状态,取值见 BUY_STATUS_*
     */
    private int buyStatus;

    /**
     * 已有包月，提示文案
     */
    private String noAvaPackageDesc;


    private String cardDesc;

    private List<TimesCardGoods> packages;


}
