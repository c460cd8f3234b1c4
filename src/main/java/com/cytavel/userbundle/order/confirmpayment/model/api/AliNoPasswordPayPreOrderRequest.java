/*
 * Login-required request with no typed payload for path "user.deposit.aliPayAgreementPreOrder",
 * carrying an amount field.
 */
package com.cytavel.userbundle.order.confirmpayment.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

public class AliNoPasswordPayPreOrderRequest extends UserEmptyMustLoginApiRequest {
    private String amount;

    public AliNoPasswordPayPreOrderRequest() {
        super("user.deposit.aliPayAgreementPreOrder");
    }
}
