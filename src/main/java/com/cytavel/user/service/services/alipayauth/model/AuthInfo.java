package com.cytavel.user.service.services.alipayauth.model;

import java.io.Serializable;

/**
 * Server answer to an Alipay authorization request: infoStr is the signed order string handed to the Alipay
 * grant flow; an empty one means there is nothing to authorize.
 */
public class AuthInfo implements Serializable {

    private String infoStr;

    public String getInfoStr() {
        return infoStr;
    }

    public void setInfoStr(String infoStr) {
        this.infoStr = infoStr;
    }
}
