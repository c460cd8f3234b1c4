package com.cytavel.userbundle.remote.service.account.userinfo;

import com.blankj.utilcode.util.Utils;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.user.service.services.account.userinfo.IUserInfoRemoteService;
import com.cytavel.userbundle.business.me.helper.MePageCacheHelper;
import com.cytavel.userbundle.business.menu.model.entity.MineInfo;

/**
 * Each getter reads the stored values (DBAccessor's user accessor, the cached profile for the real
 * name) on every call, so values reflect the current stored user rather than a snapshot taken at
 * construction.
 */
public class UserInfoRemoteServiceImpl implements IUserInfoRemoteService {

    @Override
    public String getUserId() {
        return DBAccessor.getInstance().getUserAccessor().getLoginInfo();
    }

    @Override
    public String getUserToken() {
        return DBAccessor.getInstance().getUserAccessor().getGuid();
    }

    @Override
    public String getPhoneNumber() {
        return DBAccessor.getInstance().getUserAccessor().getAccount();
    }

    @Override
    public String getRealName() {
        // The real name is kept only in the cached "mine" profile that the me page saves after
        // each load; null until it has been loaded once.
        MineInfo mineInfo = new MePageCacheHelper(Utils.getApp()).getMineInfo();
        return mineInfo == null ? null : mineInfo.getRealName();
    }
}
