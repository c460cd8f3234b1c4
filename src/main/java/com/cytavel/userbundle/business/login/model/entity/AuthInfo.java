/*
 * Holds the auth-info response: one string, infoStr, filled by Jackson, which ignores any other
 * keys.
 */
package com.cytavel.userbundle.business.login.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthInfo {
    public String infoStr;

    public String getInfoStr() {
        return infoStr;
    }

    public void setInfoStr(String infoStr) {
        this.infoStr = infoStr;
    }
}
