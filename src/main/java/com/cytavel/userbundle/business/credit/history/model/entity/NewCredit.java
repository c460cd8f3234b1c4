/*
 * Holds one credit history entry as CreditHistoryAdapter shows it: the slogan and date text, the
 * total after the change, and the signed change whose sign picks the arrow icon.
 */
package com.cytavel.userbundle.business.credit.history.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCredit implements Serializable {

    /**
     * Kept as text and shown as is; unlike CreditItem event times, it is not formatted by
     * CreditListAdapter.
     */
    private String bzDate;//变化日期
    private String slogan;//积分变化描述
    private int sumCreditScore;//变化后的积分总数
    /**
     * The adapter reads only the sign: positive shows the up icon, negative the down icon, zero
     * neither.
     */
    private int sumCreditScoreChange;//变化的积分数,-1为减少1积分

    public String getBzDate() {
        return bzDate;
    }

    public String getSlogan() {
        return slogan;
    }

    public int getSumCreditScore() {
        return sumCreditScore;
    }

    public int getSumCreditScoreChange() {
        return sumCreditScoreChange;
    }

    public void setBzDate(String bzDate) {
        this.bzDate = bzDate;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSumCreditScore(int sumCreditScore) {
        this.sumCreditScore = sumCreditScore;
    }

    public void setSumCreditScoreChange(int sumCreditScoreChange) {
        this.sumCreditScoreChange = sumCreditScoreChange;
    }
}
