/*
 * Holds the wallet coupon list for the UI and keeps a JSON copy in preferences under
 * "wallet_coupon_list". getCacheWalletCoupon publishes the stored copy at once.
 * refreshWalletCoupon fetches from the network in viewModelScope, rewrites the cache and publishes
 * the result. Calling the cache method first and then refresh shows stored data until the network
 * reply replaces it.
 */
package com.cytavel.userbundle.business.wallet.home.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytavel.ads.utils.JsonUtils
import com.cytavel.ads.utils.delegate.Preference
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.wallet.home.model.api.WalletCouponRequest
import com.cytavel.userbundle.business.wallet.home.model.entity.WalletCoupon
import com.cytavel.userbundle.business.wallet.home.model.service.WalletService
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.launch

internal class WalletViewModel: ViewModel() {
    companion object {
        private const val WALLET_COUPON_LIST = "wallet_coupon_list"
    }

    private var walletCouponLiveData = MutableLiveData<WalletCoupon>()
    val couponListLiveData: LiveData<WalletCoupon> = walletCouponLiveData

    fun getCacheWalletCoupon() {
        val cache: String by Preference(WALLET_COUPON_LIST, "")
        // If parsing gives null, nothing is posted and any earlier LiveData value stays.
        val coupon = JsonUtils.fromJson(cache, WalletCoupon::class.java) ?: return
        // Setting value requires the main thread, so call this method from there.
        walletCouponLiveData.value = coupon
    }

    fun refreshWalletCoupon(){
        viewModelScope.launch {
            val finance = UserNetClient.instance
                .createPlatformService(WalletService::class.java).getWalletCouponListInfo(
                WalletCouponRequest()).await()
            // A failed response leaves both the cache and the LiveData unchanged.
            if (finance.isSuccess){
                var cache: String by Preference(WALLET_COUPON_LIST, "")
                // The cache is written only when serialization returns non-null, but the LiveData
                // below is set either way, even when finance.data is null.
                JsonUtils.toJson(finance.data)?.let {
                    cache = it
                }
                walletCouponLiveData.value = finance.data
            }
        }
    }
}
