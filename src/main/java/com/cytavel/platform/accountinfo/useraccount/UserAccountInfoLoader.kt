/*
 * Loads the user's basic account info and plugs into BaseCacheUserInfo as its fetch step.
 * fetchUserInfo builds a request carrying the current adCode and cityCode, awaits the POST through
 * the shared Retrofit service, and on success may wipe the stored last-deposit record before
 * returning the response unchanged.
 */
package com.cytavel.platform.accountinfo.useraccount

import android.content.Context
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.platform.accountinfo.BaseCacheUserInfo
import com.cytavel.platform.accountinfo.net.UserInfoNetClient
import com.cytavel.platform.accountinfo.net.UserInfoService
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo.Companion.ACCOUNT_STATUS_NOACTIVATE
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo.Companion.ACCOUNT_STATUS_REFUND
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountRequest
import com.cytavel.publicbundle.sp.SPHandle

object UserAccountInfoLoader :
    BaseCacheUserInfo<UserAccountInfo>() {

    /**
     * Timeout value handed to the base cache, fixed at 5000.
     */
    override fun getCacheTimeout(): Int = 5000

    override suspend fun fetchUserInfo(context: Context): HiResponse<UserAccountInfo> {
        // Needs UserInfoNetClient.setRetrofit to have run first.
        val service = UserInfoNetClient.createService(UserInfoService::class.java)
        val accountRequest = UserAccountRequest()
        accountRequest.adCode = LocationManager.getInstance().adCode
        accountRequest.cityCode = LocationManager.getInstance().cityCode
        // Suspends until the call completes.
        val response = service.fetchUserAccountInfo(accountRequest).await()

        // A failed response skips the cleanup and is still returned to the caller.
        if (response.isSuccess) {
            // Example: status 0 (active), -3 or -4 (frozen) clears the record; -1 (not activated)
            // or -2 (refunded) keeps it.
            val accountStatus = response.data.accountStatus
            // 账户已激活时清除上次交押金的记录
            if (accountStatus != ACCOUNT_STATUS_NOACTIVATE && accountStatus != ACCOUNT_STATUS_REFUND) {
                // clear() empties the whole "sp_last_deposit_success" store, not just one key.
                SPHandle.getInstance(context, "sp_last_deposit_success")
                    .clear()
            }
        }
        return response
    }

}
