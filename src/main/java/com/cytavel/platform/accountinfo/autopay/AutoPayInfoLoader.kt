/*
 * Loads AutoPayInfo and caches it for three seconds through BaseCacheUserInfo. Each fetch builds
 * an AutoPayRequest from LocationManager's current adCode and cityCode, then awaits the
 * UserInfoService call.
 */
package com.cytavel.platform.accountinfo.autopay

import android.content.Context
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.platform.accountinfo.BaseCacheUserInfo
import com.cytavel.platform.accountinfo.autopay.model.AutoPayInfo
import com.cytavel.platform.accountinfo.autopay.model.AutoPayRequest
import com.cytavel.platform.accountinfo.net.UserInfoNetClient
import com.cytavel.platform.accountinfo.net.UserInfoService

object AutoPayInfoLoader : BaseCacheUserInfo<AutoPayInfo>() {

    /**
     * 3000 ms: loads within this window after a success reuse the cached AutoPayInfo.
     */
    override fun getCacheTimeout(): Int = 3 * 1000

    override suspend fun fetchUserInfo(context: Context): HiResponse<AutoPayInfo> {
        val service = UserInfoNetClient.createService(UserInfoService::class.java)

        val request = AutoPayRequest().apply {
            this.adCode = LocationManager.getInstance().adCode
            this.cityCode = LocationManager.getInstance().cityCode
        }
        return service.fetchAutoPayInfo(request).await()
    }
}
