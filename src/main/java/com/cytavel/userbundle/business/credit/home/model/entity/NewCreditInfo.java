/*
 * Credit summary carrying a total score, a date string and a description. It is Serializable so
 * that MyCreditActivity can receive it as the "newcredit" Intent extra; MyCreditPresenterImpl uses
 * totalCreditPoint to pick the score band.
 */
package com.cytavel.userbundle.business.credit.home.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCreditInfo implements Serializable {

    /**
     * Shown as-is, formatted into the credit_time string, so the date text appears exactly as it
     * arrives.
     */
    private String bzDate;
    private String creditDesc;
    private int totalCreditPoint;

    public String getBzDate() {
        return bzDate;
    }

    public String getCreditDesc() {
        return creditDesc;
    }

    public int getTotalCreditPoint() {
        return totalCreditPoint;
    }

    public void setBzDate(String bzDate) {
        this.bzDate = bzDate;
    }

    public void setCreditDesc(String creditDesc) {
        this.creditDesc = creditDesc;
    }

    public void setTotalCreditPoint(int totalCreditPoint) {
        this.totalCreditPoint = totalCreditPoint;
    }
}
