/*
 * Retrofit interface with two POST calls that need a logged-in user: one reads a sort rule and one
 * updates it. Both use the same relative path, so only the request body type tells them apart.
 * Each returns an unstarted Call wrapped in HiResponse.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.api.SortRuleGetRequest
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.api.SortRuleUpdateRequest
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.entity.SortRuleBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface SortRuleService {

    @POST(".")
    @MustLogin
    fun getSortRule(@Body action: SortRuleGetRequest): Call<HiResponse<SortRuleBean>>

    @POST(".")
    @MustLogin
    fun updateSortRule(@Body action: SortRuleUpdateRequest): Call<HiResponse<Any>>
}
