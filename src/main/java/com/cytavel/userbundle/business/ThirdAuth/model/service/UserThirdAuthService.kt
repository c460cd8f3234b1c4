/*
 * Retrofit interface declaring the save and fetch calls for third-party authorization, each
 * returning a call whose response wraps UserThirdAuthInfo.
 */
package com.cytavel.userbundle.business.ThirdAuth.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.ThirdAuth.model.api.UserThirdAuthInfoRequest
import com.cytavel.userbundle.business.ThirdAuth.model.api.UserThirdAuthSaveRequest
import com.cytavel.userbundle.business.ThirdAuth.model.entity.UserThirdAuthInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both methods post to the same relative path, so the request body type is what differs between
 * the two calls.
 */
interface UserThirdAuthService {

    /**
     * 第三方授权
     */
    @POST(".")
    fun saveUserThirdAuth(
        @Body request: UserThirdAuthSaveRequest
    ):Call<HiResponse<UserThirdAuthInfo>>

    /**
     * 获取第三方授权信息
     */
    @POST(".")
    fun getUserThirdAuth(
        @Body request: UserThirdAuthInfoRequest
    ):Call<HiResponse<UserThirdAuthInfo>>

}
