/*
 * Loads and saves the user's coupon sort settings through the platform network client.
 * `getSortRuleBean` publishes a successful result to `sortRuleLiveData`, while `upDateSortRule`
 * reports success as a Boolean for the caller to act on.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.api.SortRuleGetRequest
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.api.SortRuleUpdateRequest
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.entity.SortRuleBean
import com.cytavel.userbundle.business.wallet.withhold.couponsort.service.SortRuleService
import com.cytavel.userbundle.net.UserNetClient

class SortRuleViewModel : ViewModel() {

    val sortRuleLiveData = MutableLiveData<SortRuleBean>()

    suspend fun getSortRuleBean() {
        val response = UserNetClient
                .createPlatformService(SortRuleService::class.java)
                .getSortRule(SortRuleGetRequest()).await()
        if (response.isSuccess) {
            // A failed response leaves the LiveData unchanged, so observers get no update; this
            // setter must run on the main thread.
            sortRuleLiveData.value = response.data
        }
    }

    suspend fun upDateSortRule(useExpiringPriority: Boolean, orderingRuleList: MutableList<Int>): Boolean {
        val response = UserNetClient
                .createPlatformService(SortRuleService::class.java)
                .updateSortRule(SortRuleUpdateRequest(useExpiringPriority, orderingRuleList)).await()
        // Only the success flag is returned, and any response data is dropped.
        return response.isSuccess
    }

}
