/*
 * Serializable result of the real-name authentication check, read from JSON with unknown fields
 * skipped. The presenter copies its certificate type and first six ID digits onto
 * WithdrawDetailEntity before it opens the withdraw screen.
 */
package com.cytavel.userbundle.business.balancedetail.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckAuthenticationEntity implements Serializable {
    /**
     * 证件号前6位
     */
    private String firstSixOfIdCard;
    /**
     * 是否已经进行实名认证标记
     */
    private boolean authenticationFlag;
    /**
     * 证件类型
     */
    private String certificateType;

    public String getCertificateType() {
        return certificateType;
    }

    public String getFirstSixOfIdCard() {
        return firstSixOfIdCard;
    }

    /**
     * Reads false when the response leaves the field out, because a primitive boolean defaults to
     * false.
     */
    public boolean isAuthenticationFlag() {
        return authenticationFlag;
    }

    public void setAuthenticationFlag(boolean authenticationFlag) {
        this.authenticationFlag = authenticationFlag;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setFirstSixOfIdCard(String firstSixOfIdCard) {
        this.firstSixOfIdCard = firstSixOfIdCard;
    }

}
