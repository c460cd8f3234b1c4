/*
 * Declares a Retrofit call that posts a UserInfoRequest and returns a Call for a
 * HiResponse-wrapped UserInfo.
 */
package com.cytavel.userbundle.business.vip

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.vip.model.api.UserInfoRequest
import com.cytavel.userbundle.business.vip.model.entity.UserInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface UserInfoService {
    /**
     * Path "." resolves against the base URL, so the request goes to that base endpoint itself.
     */
    @MustLogin
    @POST(".")
    fun getUserInfo(@Body model: UserInfoRequest): Call<HiResponse<UserInfo>>
}
