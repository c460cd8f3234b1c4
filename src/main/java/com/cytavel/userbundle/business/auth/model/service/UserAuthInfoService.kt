/*
 * Declares the Retrofit calls for the authorization flow. Each call posts its request model as the
 * body to the base path and expects a HiResponse wrapping UserAuthCodeInfo, even when binding an
 * open id. All three are marked MustLogin.
 */
package com.cytavel.userbundle.business.auth.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.user.service.services.account.userinfo.model.entity.UserAuthCodeInfo
import com.cytavel.userbundle.business.auth.model.api.BindBaiChuanOpenIdRequest
import com.cytavel.userbundle.business.auth.model.api.GetUserAuthCodeRequest
import com.cytavel.userbundle.business.auth.model.api.UserAllowAuthRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface UserAuthInfoService {
    @MustLogin
    @POST(".")
    fun getUserAuthInfoRequest(@Body request: GetUserAuthCodeRequest): Call<HiResponse<UserAuthCodeInfo>>

    @MustLogin
    @POST(".")
    fun userAuthRequest(@Body request: UserAllowAuthRequest): Call<HiResponse<UserAuthCodeInfo>>

    @MustLogin
    @POST(".")
    fun bindBCOpenId(@Body request: BindBaiChuanOpenIdRequest): Call<HiResponse<UserAuthCodeInfo>>

}
