/*
 * Reads the cached profile of the current user and exposes only its nickname as a cache model. The
 * nickname in the model is never null.
 */
package com.cytavel.userbundle.remote.service.user;

import android.content.Context;

import com.cytavel.user.service.services.cache.IUserInfoCacheService;
import com.cytavel.user.service.services.cache.model.MineInfoCache;
import com.cytavel.userbundle.business.me.helper.MePageCacheHelper;
import com.cytavel.userbundle.business.menu.model.entity.MineInfo;

public class UserInfoCacheServiceImpl implements IUserInfoCacheService {

    /**
     * Created on the first call and reused afterwards, so it stays bound to the context passed on
     * that first call.
     */
    private MePageCacheHelper cacheHelper;

    @Override
    public MineInfoCache getMineInfoCache(Context context) {
        if (cacheHelper == null) {
            cacheHelper = new MePageCacheHelper(context);
        }
        MineInfo mineInfo = cacheHelper.getMineInfo();
        if (mineInfo != null) {
            String nickName = mineInfo.getNickName();
            // A null nickname becomes an empty string, and a missing profile below gives the same
            // empty value.
            return new MineInfoCache(nickName == null ? "" : nickName);
        } else {
            return new MineInfoCache("");
        }
    }

}
