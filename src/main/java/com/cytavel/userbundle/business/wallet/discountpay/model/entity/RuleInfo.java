/*
 * Holds one discount rule as two floats; Jackson ignores unknown JSON fields.
 */
package com.cytavel.userbundle.business.wallet.discountpay.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class RuleInfo implements Serializable {

    private float discount;
    /**
     * Becomes the payment amount when the rule is chosen on the top-up screen.
     */
    private float money;

    public float getDiscount() {
        return discount;
    }

    public float getMoney() {
        return money;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
