package com.pet.virtual.main.model.api;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

/**
 * Asks for the operation icon (TNR entry) shown on a user's page.
 */
@ActionValue(value = "pet.user.app.operateIconConfig")
public class OperateIconConfigRequest extends BaseApiModel {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
