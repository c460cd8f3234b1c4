/*
 * Retrofit contract for the user's account-info calls. Every method POSTs its request model as the
 * body to the relative path "." and returns a Call wrapping a HiResponse of the matching info
 * model, so the endpoints differ only by body and result types. Callers build it through
 * UserInfoNetClient.createService and run it, for example with await.
 */
package com.cytavel.platform.accountinfo.net

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.platform.accountinfo.autopay.model.AutoPayInfo
import com.cytavel.platform.accountinfo.autopay.model.AutoPayRequest
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountRequest
import com.cytavel.platform.accountinfo.userzmxy.model.UserZmxyAccountInfo
import com.cytavel.platform.accountinfo.userzmxy.model.UserZmxyAccountRequest
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo
import com.cytavel.platform.accountinfo.walletaccount.model.WalletInfoRequest
import com.cytavel.platform.accountinfo.walletaccount.model.WalletInfoV2Request
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * Both wallet methods return WalletAccountInfo; they differ only in sending WalletInfoRequest or
 * WalletInfoV2Request.
 */
interface UserInfoService {

    /**
     * 用户基本账户信息
     * */
    @POST(".")
    @MustLogin
    fun fetchUserAccountInfo(@Body accountRequest: UserAccountRequest): Call<HiResponse<UserAccountInfo>>

    /**
     * 用户的sesame账户信息
     * */
    @POST(".")
    @MustLogin
    fun fetchUserZmxyAccountInfo(@Body accountRequest: UserZmxyAccountRequest): Call<HiResponse<UserZmxyAccountInfo>>

    /**
     * 用户的自动支付状态信息
     * */
    @POST(".")
    @MustLogin
    fun fetchAutoPayInfo(@Body accountRequest: AutoPayRequest): Call<HiResponse<AutoPayInfo>>

    /**
     * 用户的钱包账户信息
     * */
    @POST(".")
    @MustLogin
    fun fetchWalletAccountInfo(@Body accountRequest: WalletInfoRequest): Call<HiResponse<WalletAccountInfo>>

    /**
     * 用户的钱包账户信息
     * */
    @POST(".")
    @MustLogin
    fun fetchWalletAccountInfoV2(@Body walletInfoV2Request: WalletInfoV2Request): Call<HiResponse<WalletAccountInfo>>
}
