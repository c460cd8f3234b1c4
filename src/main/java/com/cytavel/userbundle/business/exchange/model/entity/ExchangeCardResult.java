/*
 * Holds the server's answer to a card or coupon exchange, filled by Jackson, which skips unknown
 * properties. exchangeSuccess compares exchangeResult with 1 to split success from failure, and
 * the remaining fields supply the message text, gift image and the two URLs that the presenter
 * uses.
 */
package com.cytavel.userbundle.business.exchange.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeCardResult {


    /**
     * Only this exact value counts as success; any other value, including the int default 0 when
     * the field is absent, is treated as failure.
     */
    private static final int    SUCCESS = 1;
    /**
     * 礼品 ICON 地址
     */
    private String  exchangePicUrl;

    /**
     * 兑换结果
     * 1：兑换成功
     */
    private int     exchangeResult;

    /**
     * 兑换结果文案
     */
    private String exchangeResultText;

    /**
     * 兑换类型
     */
    private int    exchangeType;

    /**
     * 跳转的 H 地址
     */
    private String redirectUrl;

    /**
     * 立即使用时跳转的地址
     */
    private String targetUrl;

    /**
     * For example, exchangeResult 1 returns true, while 0 or 2 returns false.
     */
    public boolean exchangeSuccess() {
        return exchangeResult == SUCCESS;
    }

    public String getExchangePicUrl() {
        return exchangePicUrl;
    }

    public int getExchangeResult() {
        return exchangeResult;
    }

    public String getExchangeResultText() {
        return exchangeResultText;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * The setters are what let Jackson fill the private fields during deserialization.
     */
    public void setExchangePicUrl(String exchangePicUrl) {
        this.exchangePicUrl = exchangePicUrl;
    }

    public void setExchangeResult(int exchangeResult) {
        this.exchangeResult = exchangeResult;
    }

    public void setExchangeResultText(String exchangeResultText) {
        this.exchangeResultText = exchangeResultText;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
