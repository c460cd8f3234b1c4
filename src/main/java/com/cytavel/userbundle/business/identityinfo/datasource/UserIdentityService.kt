/*
 * Retrofit endpoint that posts a GetUserInfoDesensitizationAction and returns a Call holding the
 * wrapped UserIdentityInfo; nothing is sent until the caller executes or enqueues it.
 */
package com.cytavel.userbundle.business.identityinfo.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.identityinfo.model.api.GetUserInfoDesensitizationAction
import com.cytavel.userbundle.business.identityinfo.model.entity.UserIdentityInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface UserIdentityService {
    @POST(".")
    fun fetchDesensitizedUserInfo(@Body action: GetUserInfoDesensitizationAction): Call<HiResponse<UserIdentityInfo>>
}
