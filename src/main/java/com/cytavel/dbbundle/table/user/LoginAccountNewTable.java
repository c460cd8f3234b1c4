/*
 * Row model for `login_account`: an account string, which the adapter uses as the primary key, and
 * a Date that the adapter stores as a long through DateConverter.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class LoginAccountNewTable extends BaseModel {

    public static final String TABLE_NAME = "login_account";

    private String account;

    private Date date;

    public String getAccount() {
        return account;
    }
    public void setAccount(final String account) {
        this.account = account;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
