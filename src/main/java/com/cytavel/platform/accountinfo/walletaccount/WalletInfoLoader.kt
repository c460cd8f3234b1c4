/*
 * Loads the wallet account through the BaseCacheUserInfo cache. BaseCacheUserInfo decides when to
 * call fetchUserInfo, which builds a WalletInfoRequest stamped with the current location and
 * awaits the network response.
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
import com.cytavel.platform.accountinfo.walletaccount.model.WalletInfoRequest

object WalletInfoLoader : BaseCacheUserInfo<WalletAccountInfo>() {

    /**
     * 钱包信息的缓存超时时间
     */
    override fun getCacheTimeout(): Int {
        // The value is handed to BaseCacheUserInfo, which decides its unit and how cached wallet
        // info expires.
        return 2000
    }

    override suspend fun fetchUserInfo(context: Context): HiResponse<WalletAccountInfo> {
        return UserInfoNetClient.createService(UserInfoService::class.java)
            .fetchWalletAccountInfo(WalletInfoRequest().apply {
                // The codes are read from the LocationManager singleton at request time, so each
                // fetch carries the latest location.
                adCode = LocationManager.getInstance().adCode
                cityCode = LocationManager.getInstance().cityCode
            }).await()
    }
}
