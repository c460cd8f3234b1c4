/*
 * Describes a must-login API request named "user.auth.account.authInfo" whose response data is
 * read as AuthInfo. It carries a public scope field, and SCOPE_SFC is one ready-made value for
 * that field.
 */
package com.cytavel.userbundle.business.autonym.system.model.api;

import com.cytavel.userbundle.business.login.model.entity.AuthInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

/**
 * <p>
 * des 获取实名认证授权信息
 */
public class AutonymAuthRequest extends UserMustLoginApiRequest<AuthInfo> {

    public static final String SCOPE_SFC = "sfc";
    public String scope;

    public AutonymAuthRequest() {
        super("user.auth.account.authInfo");
    }

    @Override
    public Class<AuthInfo> getDataClazz() {
        return AuthInfo.class;
    }
}
