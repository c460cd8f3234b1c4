/*
 * Describes one times-card product on sale, with its id, the card it links to, a hint text, day
 * and use counts, and current and original prices. Plain getters and setters expose every field.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

import java.io.Serializable;

public class TimesCardGoods implements Serializable {

    /**
     * Product id, separate from cardInfoGuid, which links the product to a times card.
     */
    private String guid;

    /**
     * 对应次卡cardInfoGuid
     */
    private String cardInfoGuid;

    /**
     * 提示语
     */
    private String subScript;

    /**
     * 天数
     */
    private int days;

    /**
     * 次数
     */
    private int cardTimes;

    /**
     * 现价
     */
    private String price;
    /**
     * 原价
     */
    private String orgPrice;

    public String getCardInfoGuid() {
        return cardInfoGuid;
    }

    public int getCardTimes() {
        return cardTimes;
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

    /**
     * Both prices are kept as strings, so a caller must parse them before doing arithmetic or
     * comparing them with getOrgPrice.
     */
    public String getPrice() {
        return price;
    }

    public String getSubScript() {
        return subScript;
    }

    public void setCardInfoGuid(String cardInfoGuid) {
        this.cardInfoGuid = cardInfoGuid;
    }

    public void setCardTimes(int cardTimes) {
        this.cardTimes = cardTimes;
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
}
