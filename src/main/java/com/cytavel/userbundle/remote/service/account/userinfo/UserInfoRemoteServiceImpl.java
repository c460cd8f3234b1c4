package com.cytavel.userbundle.remote.service.account.userinfo;

import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.user.service.services.account.userinfo.IUserInfoRemoteService;

/**
 * Each getter reads through DBAccessor's user accessor on every call, so values reflect the
 * current stored user rather than a snapshot taken at construction.
 */
public class UserInfoRemoteServiceImpl implements IUserInfoRemoteService {

    @Override
    public String getUserId() {
        return DBAccessor.getInstance().getUserAccessor().getUserId();
    }

    @Override
    public String getUserToken() {
        return DBAccessor.getInstance().getUserAccessor().getUserToken();
    }

    @Override
    public String getPhoneNumber() {
        return DBAccessor.getInstance().getUserAccessor().getUserCity();
    }

    @Override
    public String getRealName() {
        return DBAccessor.getInstance().getUserAccessor().getRealName();
    }
}
