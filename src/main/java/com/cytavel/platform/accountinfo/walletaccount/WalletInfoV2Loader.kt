/*
 * Loads the V2 wallet account through the BaseCacheUserInfo cache. fetchUserInfo sends a
 * WalletInfoV2Request stamped with the current location through the V2 service method and awaits
 * the response.
 */
package com.cytavel.platform.accountinfo.walletaccount

import android.content.Context
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.platform.accountinfo.BaseCacheUserInfo
import com.cytavel.platform.accountinfo.net.UserInfoNetClient
import com.cytavel.platform.accountinfo.net.UserInfoService
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo
import com.cytavel.platform.accountinfo.walletaccount.model.WalletInfoV2Request

object WalletInfoV2Loader : BaseCacheUserInfo<WalletAccountInfo>() {

    /**
     * 钱包信息的缓存超时时间
     */
    override fun getCacheTimeout(): Int {
        // Interpreted by BaseCacheUserInfo, in the same way as the other wallet loader.
        return 2000
    }

    override suspend fun fetchUserInfo(context: Context): HiResponse<WalletAccountInfo> {
        return UserInfoNetClient.createService(UserInfoService::class.java)
            .fetchWalletAccountInfoV2(WalletInfoV2Request().apply {
                // The request constructor already reads these from LocationManager; they are read
                // again here just before sending.
                adCode = LocationManager.getInstance().adCode
                cityCode = LocationManager.getInstance().cityCode
            }).await()
    }
}
