/*
 * Integer flags for authorization state: 0 unauthorized, 1 authorized.
 */
package com.cytavel.user.service.services.account.userinfo.authtype;

public interface AuthType {
    int UNAUTHORIZED = 0;//未授权
    int AUTHORIZED = 1;//已授权
}
