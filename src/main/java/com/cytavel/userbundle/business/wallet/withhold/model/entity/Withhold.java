/*
 * Serializable holder for one withholding agreement as shown in the wallet list. It carries a
 * display name, a type code, a signing status, a description, two URLs and the channels it may be
 * signed through, each with a plain getter and setter. WithholdListData wraps a list of these
 * items. The presenter contract passes that list to its view and hands single items back on sign
 * or close clicks. The status field decides whether an item counts as open.
 */
package com.cytavel.userbundle.business.wallet.withhold.model.entity;

import java.io.Serializable;
import java.util.List;

public class Withhold implements Serializable {
    /**
     * Known codes for the type field; nothing in this class checks that type holds one of them, so
     * setType accepts any string.
     */
    public static final String TYPE_WITHHOLD = "RIDE";//骑行协议
    public static final String TYPE_WITHHOLD_TRAIN = "TRAIN";//单车地铁
    public static final String TYPE_WITHHOLD_TRAIN_NEW = "TRAIN_NEW";//新地铁
    public static final String TYPE_WITHHOLD_POWER_STATION = "POWERSTATION";//换电柜
    public static final String TYPE_WITHHOLD_CAR = "CAR";
    public static final String TYPE_WITHHOLD_MONTHLY = "RIDECARD_MONTHLY";//包月
    public static final String TYPE_WITHHOLD_SFC = "SFC";
    public static final String TYPE_WITHHOLD_EBIKE_RENT_MEMBER = "EBIKE_RENT_MEMBER";
    public static final String TYPE_MOPED_WITHHOLD_MONTHLY = "EV_RIDE_CARD_MONTHLY";
    public static final String TYPE_WITHHOLD_BATTERY_CHANGE_CARD = "BATTERY_CHANGE_CARD";
    public static final String TYPE_WITHHOLD_DRIVERLIFE_ELEC_CHARGEFEE = "DRIVERLIFE_ELEC_CHARGEFEE";//电费代扣

    private String name;//名称
    private String type;//代扣类型
    private String detainUrl;
    /**
     * An int that defaults to 0 when never set, and the presenter contract treats status 0 as
     * open, so an unset item reads as open.
     */
    private int status;//签约状态
    private String desc;//描述
    private String redirectUrl;//重定向URL
    /**
     * Stays null until set, and the getter returns this same list reference rather than a copy.
     */
    private List<String> canSignChannelList;//可签约的渠道

    public List<String> getCanSignChannelList() {
        return canSignChannelList;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetainUrl() {
        return detainUrl;
    }

    public String getName() {
        return name;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setCanSignChannelList(List<String> canSignChannelList) {
        this.canSignChannelList = canSignChannelList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetainUrl(String detainUrl) {
        this.detainUrl = detainUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
