/*
 * Holds a withdrawal call for the "user.account.withdraw" API method: the amount plus an Alipay
 * account, account id and holder name. Each field has a setter that returns this, so calls can be
 * chained. getDataClazz reports String as the response data type, and unknown JSON properties are
 * ignored.
 */
package com.cytavel.userbundle.business.cash.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawSubmitRequest extends UserMustLoginApiRequest<String> {
    private double amount;
    private String aliPayAccount;
    private String aliPayAccountId;
    private String aliPayName;

    public WithdrawSubmitRequest() {
        super("user.account.withdraw");
    }

    @Override
    public Class<String> getDataClazz() {
        return String.class;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Each setter returns this, so a request can be filled in one expression, as in new
     * WithdrawSubmitRequest().setAmount(10).setAliPayName(name).
     */
    public WithdrawSubmitRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public String getAliPayAccount() {
        return aliPayAccount;
    }

    public WithdrawSubmitRequest setAliPayAccount(String aliPayAccount) {
        this.aliPayAccount = aliPayAccount;
        return this;
    }

    public String getAliPayAccountId() {
        return aliPayAccountId;
    }

    public WithdrawSubmitRequest setAliPayAccountId(String aliPayAccountId) {
        this.aliPayAccountId = aliPayAccountId;
        return this;
    }

    public String getAliPayName() {
        return aliPayName;
    }

    public WithdrawSubmitRequest setAliPayName(String aliPayName) {
        this.aliPayName = aliPayName;
        return this;
    }
}
