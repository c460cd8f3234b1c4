/*
 * Presents a times card as a list item for both the times-card screen and the wallet card list,
 * because it implements both item interfaces. It holds its own copies of the display values, such
 * as expiry, remaining uses and days, free minutes and a package flag, and can also keep the
 * source TimesCard. The copied fields and timesCard are set separately, so nothing here keeps them
 * in step.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

import com.cytavel.userbundle.business.wallet.home.model.entity.VWalletCardItem;

public class VTimesCard implements VTimesCardItem,VWalletCardItem {

    /**
     * These are the same numbers as TimesCard.STATUS_*, so a status copied from a TimesCard keeps
     * its meaning only while both sets match.
     */
    public static final int STATUS_USING = 0;
    public static final int STATUS_UN_USE = 1;
    public static final int STATUS_UN_ACTIVE = 2;

    /**
     * 次卡到期时间
     */
    private long expireDate;

    /**
     * 开通状态
     */
    private int status;

    /**
     * 次卡剩余次数
     */
    private int remainTimes;

    /**
     * 次卡剩余天数
     */
    private int remainDays;

    /**
     * 免费骑行时长，单位：分钟
     */
    private int rideFreeTime;


    /**
     * 是否拥有包
     */
    private boolean havePackage;

    /**
     * 次卡uuid
     */
    private String guid;

    /**
     * The source card is kept next to the copied fields; it stays null unless setTimesCard is
     * called.
     */
    private TimesCard timesCard;

    public long getExpireDate() {
        return expireDate;
    }

    public String getGuid() {
        return guid;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public int getRideFreeTime() {
        return rideFreeTime;
    }

    public int getStatus() {
        return status;
    }

    public TimesCard getTimesCard() {
        return timesCard;
    }

    public boolean isHavePackage() {
        return havePackage;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHavePackage(boolean havePackage) {
        this.havePackage = havePackage;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setRideFreeTime(int rideFreeTime) {
        this.rideFreeTime = rideFreeTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimesCard(TimesCard timesCard) {
        this.timesCard = timesCard;
    }
}
