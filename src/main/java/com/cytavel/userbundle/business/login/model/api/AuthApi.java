/*
 * Requests user.account.authInfo through the login base and has the response data parsed into
 * AuthInfo.
 */
package com.cytavel.userbundle.business.login.model.api;

import com.cytavel.userbundle.business.login.model.entity.AuthInfo;

public class AuthApi extends AbstractLoginApi<AuthInfo> {

    public AuthApi() {
        super("user.account.authInfo");
    }

    @Override
    public Class<AuthInfo> getDataClazz() {
        return AuthInfo.class;
    }

}
