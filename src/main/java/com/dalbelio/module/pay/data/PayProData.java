/*
 * Carries the settings of one payment request: where the pre-order is posted, what is shown, and
 * the values from which the request body is built. PayCoreCheck reads isShowDetail and url
 * directly. It passes the whole object, with the chosen pay way, to ConversionUtil.getJsonParam to
 * build the request parameters. It implements Serializable, so Java serialization also writes the
 * itemProperties list, and every ItemPro in it must then be serializable as well.
 */
package com.dalbelio.module.pay.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PayProData implements Serializable {
    private String aliAction;
    private String channelId;
    /**
     * Defaults to true; PayCoreCheck copies it to the pre-order object, which then closes the
     * detail screen by local broadcast after a payment that returns code 0.
     */
    private boolean isShowDetail = true;
    private boolean isShowPayType = true;
    private ArrayList<ItemPro> itemProperties;
    private String key;
    private String param;
    /**
     * Defaults to 1. The choice between WeChat and Alipay in PayCoreCheck.confirmPay follows its
     * paywayType argument, not this field.
     */
    private int payType = 1;
    private int payTypeShow = 0;
    private String price;
    private String subTitle;
    private String title;
    private String token;
    /**
     * Endpoint to which BasePreOrder.initPostAccess posts the built-in pre-order request; it is
     * used only when PayCoreCheck has no IPayPreOrder set.
     */
    private String url;
    private String version;
    private String wxAction;

    public PayProData() {
    }

    public String getAliAction() {
        return this.aliAction;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public ArrayList<ItemPro> getItemProperties() {
        return this.itemProperties;
    }

    public String getKey() {
        return this.key;
    }

    public String getParam() {
        return this.param;
    }

    public int getPayType() {
        return this.payType;
    }

    public int getPayTypeShow() {
        return this.payTypeShow;
    }

    public String getPrice() {
        return this.price;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getToken() {
        return this.token;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        return this.version;
    }

    public String getWxAction() {
        return this.wxAction;
    }

    public boolean isShowDetail() {
        return this.isShowDetail;
    }

    public boolean isShowPayType() {
        return this.isShowPayType;
    }

    public void setAliAction(String aliAction) {
        this.aliAction = aliAction;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIsShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public void setIsShowPayType(boolean isShowPayType) {
        this.isShowPayType = isShowPayType;
    }

    public void setItemProperties(ArrayList<ItemPro> itemProperties) {
        this.itemProperties = itemProperties;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTypeShow(int payTypeShow) {
        this.payTypeShow = payTypeShow;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWxAction(String wxAction) {
        this.wxAction = wxAction;
    }
}
