/*
 * Row model for `login_info` that keeps five strings in the generic slots value1 to value5, each
 * reached only through a named getter and setter pair. Any value may be null.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.structure.BaseModel;

//登录信息存储
public class LoginInfoNewTable extends BaseModel {
    /**
     * Five string slots in the column order of `login_info`: userid, token, key, ticket, userNewId.
     */
    public static final String TABLE_NAME = "login_info";
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    public String getUserId() {
        return value1;
    }
    public void setUserId(String value) {
        this.value1 = value;
    }

    public String getToken() {
        return value2;
    }

    public void setToken(String value) {
        this.value2 = value;
    }

    public String getKey() {
        return value3;
    }

    /**
     * The setters are not in slot order: setTicket writes value4, read by getTicket, while setKey
     * further down writes value3 for getKey.
     */
    public void setTicket(String value) {
        this.value4 = value;
    }

    public String getTicket() {
        return value4;
    }

    public void setKey(String value) {
        this.value3 = value;
    }

    public String getUserNewId() {
        return value5;
    }

    public void setUserNewId(String value) {
        this.value5 = value;
    }
}
