/*
 * Declares the Retrofit calls of the withdrawal flow: submitting a withdrawal and checking the
 * user's ID card. Both POST their body to ".", resolved against the base URL, and return a Call
 * that the caller must enqueue or execute. Only verifyUserInfo is marked @MustLogin.
 */
package com.cytavel.userbundle.business.withdrawal.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.cash.model.api.WithdrawSubmitRequest
import com.cytavel.userbundle.business.withdrawal.model.api.VerifyUserInfoRequest
import com.cytavel.userbundle.business.withdrawal.model.entity.VerifyUserInfoResultInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface UserWithdrawalService {
    /**
     * 申请提现
     */
    @POST(".")
    fun withdrawRequest(@Body request: WithdrawSubmitRequest): Call<HiResponse<String>>

    /**
     * 用户身份信息校验
     */
    @MustLogin
    @POST(".")
    fun verifyUserInfo(@Body request: VerifyUserInfoRequest): Call<HiResponse<VerifyUserInfoResultInfo>>
}
