/*
 * Presents one times-card product as an item by copying its display fields, and can also keep the
 * source TimesCardGoods. Getters and setters expose every field.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

import java.io.Serializable;

public class VTimesCardGoods implements VTimesCardItem, Serializable {

    /**
     * The source product; the copied fields below are set on their own and are not refreshed from
     * it.
     */
    private TimesCardGoods timesCardGoods;

    private String guid;

    private String subScript;

    /**
     * 次卡天数
     */
    private int days;

    /**
     * 次卡次数
     */
    private int times;

    /**
     * 原价
     */
    private String orgPrice;

    /**
     * 现价
     */
    private String price;

    /**
     * 对应的次卡模式的guid
     */
    private String cardInfoGuid;

    public String getCardInfoGuid() {
        return cardInfoGuid;
    }

    public int getDays() {
        return days;
    }

    public String getGuid() {
        return guid;
    }

    public String getOrgPrice() {
        return orgPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSubScript() {
        return subScript;
    }

    /**
     * This is the counterpart of TimesCardGoods.getCardTimes under another name, so map cardTimes
     * into times when copying a product.
     */
    public int getTimes() {
        return times;
    }

    public TimesCardGoods getTimesCardGoods() {
        return timesCardGoods;
    }

    public void setCardInfoGuid(String cardInfoGuid) {
        this.cardInfoGuid = cardInfoGuid;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setOrgPrice(String orgPrice) {
        this.orgPrice = orgPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubScript(String subScript) {
        this.subScript = subScript;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTimesCardGoods(TimesCardGoods timesCardGoods) {
        this.timesCardGoods = timesCardGoods;
    }
}
