/*
 * Pre-order request for a deposit payment: the code goes straight to PreOrderRequest, with public
 * type, amount and extra string parameters beside it.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.pay.model.api.PreOrderRequest;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositPreOrderRequest extends PreOrderRequest {

    public int type;

    public String amount;

    public HashMap<String, String> extraParams;

    public DepositPreOrderRequest(String code) {
        super(code);
    }
}
