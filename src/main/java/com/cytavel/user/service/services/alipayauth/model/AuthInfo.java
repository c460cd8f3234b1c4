package com.cytavel.user.service.services.alipayauth.model;

import java.io.Serializable;

/**
 * Server answer to an Alipay authorization request: infoStr is the signed order string handed to the Alipay
 * grant flow; an empty one means there is nothing to authorize. After a granted request, authCode holds the
 * code Alipay answered with (what the auth service's callers hand on).
 */
public class AuthInfo implements Serializable {

    private String infoStr;

    private String authCode;

    public AuthInfo() {
    }

    public AuthInfo(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getInfoStr() {
        return infoStr;
    }

    public void setInfoStr(String infoStr) {
        this.infoStr = infoStr;
    }
}
