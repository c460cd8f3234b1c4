/*
 * Request sent under the method name user.account.refund, holding the refund money, a token, a
 * return amount and a list of reason texts; unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountRefundApiRequest extends UserEmptyMustLoginApiRequest {

    private String refundMoney;
    private String token;
    private String returnAmount;
    private ArrayList<String> reasonDesc;

    public AccountRefundApiRequest() {
        super("user.account.refund");
    }
}
