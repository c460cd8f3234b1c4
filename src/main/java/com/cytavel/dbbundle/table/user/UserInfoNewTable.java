/*
 * Holds one user's id and account status as a DBFlow model; its adapter reads and writes both
 * fields through these accessors and stores them in the uinfo table keyed by user id.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserInfoNewTable extends BaseModel {
    public static final String TABLE_NAME = "uinfo";

    private String userId;

    private int accountStatus;

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAccountStatus() {
        return accountStatus;
    }
}
