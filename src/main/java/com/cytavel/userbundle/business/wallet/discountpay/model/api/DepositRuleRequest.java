/*
 * Login-required API request for the user.deposit.activity action, with its result typed as
 * PaymentDiscount through getDataClazz; Jackson ignores unknown JSON properties.
 */
package com.cytavel.userbundle.business.wallet.discountpay.model.api;

import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class DepositRuleRequest extends UserMustLoginApiRequest<PaymentDiscount> {

    public DepositRuleRequest() {
        super("user.deposit.activity");
    }

    private String adCode;
    private String cityCode;


    @Override
    public Class<PaymentDiscount> getDataClazz() {
        return PaymentDiscount.class;
    }
}
