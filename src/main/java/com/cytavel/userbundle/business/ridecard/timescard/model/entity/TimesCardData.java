/*
 * Carries the times-card info reply: whether a card can be bought, the package status, the free
 * ride minutes and the list of cards.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

import java.io.Serializable;
import java.util.List;

public class TimesCardData implements Serializable {

    /**
     * 是否能购买次卡
     */
    private boolean canBuy;

    /**
     * 包月状态
     */
    private int packageStatus;

    /**
     * 免费骑行时长，单位：分钟
     */
    private int rideFreeTime;


    private List<TimesCard> list;


}
