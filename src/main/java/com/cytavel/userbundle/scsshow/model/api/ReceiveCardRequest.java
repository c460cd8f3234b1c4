/*
 * Login-required request with no typed response data, sent under the action name
 * user.deposit.receiveCard; unknown JSON fields are ignored.
 */
package com.cytavel.userbundle.scsshow.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 领卡通过api
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiveCardRequest extends UserEmptyMustLoginApiRequest {

    private int receiveCardType;

    public ReceiveCardRequest() {
        super("user.deposit.receiveCard");
    }

}
