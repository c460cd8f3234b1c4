/*
 * Loads the current user's account info through the caching base class, using a cache timeout of
 * 5000. On a fetch it builds the service, fills a new request with the location manager's adCode
 * and cityCode, and suspends until the network response arrives.
 */
package com.cytavel.platform.accountinfo.userzmxy

import android.content.Context
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.platform.accountinfo.BaseCacheUserInfo
import com.cytavel.platform.accountinfo.net.UserInfoNetClient
import com.cytavel.platform.accountinfo.net.UserInfoService
import com.cytavel.platform.accountinfo.userzmxy.model.UserZmxyAccountInfo
import com.cytavel.platform.accountinfo.userzmxy.model.UserZmxyAccountRequest

/**
 * 用户账号相关信息加载
 */
object UserZmxyAccountInfoLoader : BaseCacheUserInfo<UserZmxyAccountInfo>() {
    override fun getCacheTimeout() = 5000

    /**
     * The request is rebuilt on every fetch, so it carries the location codes as they are at call
     * time.
     */
    override suspend fun fetchUserInfo(context: Context): HiResponse<UserZmxyAccountInfo> {
        val service = UserInfoNetClient.createService(UserInfoService::class.java)
        val request = UserZmxyAccountRequest().apply {
            adCode = LocationManager.getInstance().adCode
            cityCode = LocationManager.getInstance().cityCode
        }

        return service.fetchUserZmxyAccountInfo(request).await()
    }
}
