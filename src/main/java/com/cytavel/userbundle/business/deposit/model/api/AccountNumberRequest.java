/*
 * Request sent under the method name user.deposit.manRefund, with a name, an account, a list of
 * reason texts and a type that starts at 1; unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountNumberRequest extends UserEmptyMustLoginApiRequest {

    private int type = 1;

    private String name;

    private String account;

    private ArrayList<String> reasonDesc;


    public AccountNumberRequest() {
        super("user.deposit.manRefund");
    }
}
