/*
 * Serializable holder for the response data of AliZmmyInfoRequest: a refund hint, a credit text
 * and score, and a card's end date and type. Jackson fills it through the setters and skips
 * unknown fields. Nothing here validates the values.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliZmmyInfo implements Serializable {

    /**
     * Named values for cardType. A number outside these three matches none of them.
     */
    public final static int CARD_TYPE_NO = 0;
    public final static int CARD_TYPE_MONTH = 1;
    public final static int CARD_TYPE_TIMES = 2;

    private String refundText; // 退款提示文本
    private String zmxyText; // 芝麻信用文本
    private int zmxyScore; // 信用分
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String cardEndDate; // 卡结束日期
    private int cardType; // 0非卡券 1月卡 2次卡

    public String getCardEndDate() {
        return cardEndDate;
    }

    public int getCardType() {
        return cardType;
    }

    public String getRefundText() {
        return refundText;
    }

    public int getZmxyScore() {
        return zmxyScore;
    }

    public String getZmxyText() {
        return zmxyText;
    }

    public void setCardEndDate(String cardEndDate) {
        this.cardEndDate = cardEndDate;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setRefundText(String refundText) {
        this.refundText = refundText;
    }

    public void setZmxyScore(int zmxyScore) {
        this.zmxyScore = zmxyScore;
    }

    public void setZmxyText(String zmxyText) {
        this.zmxyText = zmxyText;
    }
}
