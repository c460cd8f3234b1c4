/*
 * Abstract pre-order payload: a type code plus action, adCode and cityCode, each reachable both as
 * a public field and through a getter and a setter.
 */
package com.cytavel.userbundle.pay.model.entity;

public abstract class PreOrder {
    public static final int TYPE_PREORDER_DEPOSIT = 0;
    public static final int TYPE_PREORDER_BALANCE = 1;
    public static final int TYPE_PREORDER_VIP = 10;
    //骑行卡支付
    public static final int TYPE_PREORDER_RIDECARD = 20;

    public static final int TYPE_PREORDER_FREECARD = 24;

    public static final int TYPE_PREORDER_TICKETINFO = 30;

    public static final int TYPE_PREORDER_TIMES_CARD = 35;

    public static final int TYPE_PREORDER_EB_MONTH_CARD = 220;

    public static final int TYPE_PREORDER_APP_CARD = 405;

    /**
     * Set by the pay presenter just before the pre-order is sent: it gets the config's Wx action
     * when the pay type is 1 and its Ali action otherwise.
     */
    public String action;
    public String adCode;
    public String cityCode;
    /**
     * Meant to hold one of the TYPE_PREORDER_ constants above, but neither the field nor setType
     * checks the value against them.
     */
    public int type;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
