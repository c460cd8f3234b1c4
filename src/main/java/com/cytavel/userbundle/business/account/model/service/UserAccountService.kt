/*
 * Declares Retrofit calls for binding cards, reading bound account details, deleting an account,
 * listing account types and bind channels, a pre-verify step, a withdrawal and a homepage prize
 * award. Every method POSTs its request object as the body to the relative path ".", so all eight
 * share one URL resolved against the client's base URL and differ only by body type. Each reply is
 * wrapped in HiResponse. Seven methods return a Retrofit Call, which the caller must execute or
 * enqueue. deleteAccount returns an RxJava Observable, which sends nothing until subscribed. All
 * eight carry MustLogin.
 */
package com.cytavel.userbundle.business.account.model.service

import com.cytavel.networking.http.core.EmptyData
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.account.model.api.BindAliPayPreVerifyRequest
import com.cytavel.userbundle.business.account.model.api.BindCardRequest
import com.cytavel.userbundle.business.account.model.api.DeleteAccountRequest
import com.cytavel.userbundle.business.account.model.api.GetAccountBindCardInfoRequest
import com.cytavel.userbundle.business.account.model.api.GetAccountTypeListRequest
import com.cytavel.userbundle.business.account.model.api.GetBindAccountChannelListRequest
import com.cytavel.userbundle.business.account.model.api.HomepagePrizeAwardRequest
import com.cytavel.userbundle.business.account.model.api.RedEnvelopeWithdrawRequest
import com.cytavel.userbundle.business.account.model.entity.UserAccountInfoBean
import com.cytavel.userbundle.business.account.model.entity.UserAccountTypeListBean
import com.cytavel.userbundle.business.account.model.entity.UserBindAliPayPreVerifyInfo
import com.cytavel.userbundle.business.account.model.entity.UserPayAccountData
import com.cytavel.userbundle.business.clip.model.PrizeAwardEntity

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface UserAccountService {


    @MustLogin
    @POST(".")
    fun getBindAccountChannelList(@Body getBindAccountChannelListRequest: GetBindAccountChannelListRequest):Call<HiResponse<UserPayAccountData>>

    @MustLogin
    @POST(".")
    fun getBindingCardAccountInfo(@Body getAccountBindCardInfoRequest: GetAccountBindCardInfoRequest):Call<HiResponse<UserAccountInfoBean>>

    /**
     * Success carries only EmptyData, so callers learn the outcome solely from the HiResponse
     * status fields.
     */
    @MustLogin
    @POST(".")
    fun bindCard(@Body bindCardRequest: BindCardRequest):Call<HiResponse<EmptyData>>

    /**
     * This is the one method returning an Observable rather than a Call, so it is consumed through
     * RxJava subscription instead of Call execution or the coroutine await used elsewhere.
     */
    @MustLogin
    @POST(".")
    fun deleteAccount(@Body deleteAccountRequest: DeleteAccountRequest):Observable<HiResponse<EmptyData>>

    @MustLogin
    @POST(".")
    fun getAddAccountList(@Body getAccountTypeListRequest: GetAccountTypeListRequest):Call<HiResponse<UserAccountTypeListBean>>

    @MustLogin
    @POST(".")
    fun getBindAliPayPreVerifyInfo(@Body bindAliPayPreVerifyRequest: BindAliPayPreVerifyRequest):Call<HiResponse<UserBindAliPayPreVerifyInfo>>

    @MustLogin
    @POST(".")
    fun redEnvelopeWithdraw(@Body redEnvelopeWithdrawRequest: RedEnvelopeWithdrawRequest):Call<HiResponse<EmptyData>>

    @POST(".")
    @MustLogin
    fun getHomepagePrizeAward(@Body homepagePrizeAwardRequest: HomepagePrizeAwardRequest):Call<HiResponse<PrizeAwardEntity>>
}
