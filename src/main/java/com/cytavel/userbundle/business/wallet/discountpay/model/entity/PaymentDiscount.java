/*
 * Holds a top-up offer: an amount, an enabled flag, a list of discount rules and a detail url.
 * Jackson ignores unknown JSON fields, and Serializable lets start pass it as an intent extra.
 */
package com.cytavel.userbundle.business.wallet.discountpay.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class PaymentDiscount implements Serializable {

    /**
     * A null amount makes the presenter fetch a fresh offer instead of using this one.
     */
    private BigDecimal account;
    private boolean enable;
    private ArrayList<RuleInfo> rules;
    private String url;

    public BigDecimal getAccount() {
        return account;
    }

    public ArrayList<RuleInfo> getRules() {
        return rules;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAccount(BigDecimal account) {
        this.account = account;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRules(ArrayList<RuleInfo> rules) {
        this.rules = rules;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
