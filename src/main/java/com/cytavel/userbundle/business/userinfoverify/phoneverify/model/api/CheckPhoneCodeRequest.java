/*
 * Request for the user.validate.mobileCode action. Its server address is read from the
 * UserComponent environment each time one is constructed.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.model.api;

import com.cytavel.userbundle.environment.UserComponent;
import com.cytavel.userbundle.netapi.UserEmptyApiRequest;

public class CheckPhoneCodeRequest extends UserEmptyApiRequest {

    private String mobile;
    private String code;

    public CheckPhoneCodeRequest() {
        super("user.validate.mobileCode", UserComponent.getInstance().getEnvironment().getApiServerUrl());
    }
}
