/*
 * Declares Retrofit calls for the account flows, each POSTing one action object as the request
 * body and returning an RxJava Observable of HiResponse. All nine carry @MustLogin and share the
 * same relative path, so nothing in the URL tells the requests apart and only the body differs.
 * The Observables are cold, so no request goes out until something subscribes.
 */
package com.cytavel.userbundle.account.model

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.account.model.api.AutonymAction
import com.cytavel.userbundle.account.model.api.AutonymAlipayAction
import com.cytavel.userbundle.account.model.api.AutonymRenameAction
import com.cytavel.userbundle.account.model.api.BindAliPayIdAction
import com.cytavel.userbundle.account.model.api.GetCertstatusAction
import com.cytavel.userbundle.account.model.api.NewAutonymAction
import com.cytavel.userbundle.account.model.entity.CertstatusInfo
import com.cytavel.userbundle.business.autonym.system.model.api.ConfirmAutonymAuthAction
import com.cytavel.userbundle.business.autonym.system.model.api.RenameConfirmAutonymAuthAction
import com.cytavel.userbundle.business.login.model.api.UserFaceAuthInfoNeedLoginAction
import com.cytavel.userbundle.business.login.model.entity.LoginFaceAuthInfo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface AliService {

    @MustLogin
    @POST(".")
    fun bindAlipayAuthId(@Body bindAliPayIdAction: BindAliPayIdAction): Observable<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun autonymRename(@Body realNameAction: AutonymRenameAction): Observable<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun aliCheck(@Body autonymAlipayAction: AutonymAlipayAction): Observable<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun oldSysCheck(@Body autonymAction: AutonymAction): Observable<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun sysCheck(@Body autonymSysCheckAction: NewAutonymAction): Observable<HiResponse<Any?>>

    /**
     * One of only two calls with a typed payload; the others leave it as Any?.
     */
    @MustLogin
    @POST(".")
    fun certStatus(@Body action: GetCertstatusAction): Observable<HiResponse<CertstatusInfo?>>

    @MustLogin
    @POST(".")
    fun confirmSysCheck(@Body action: ConfirmAutonymAuthAction): Observable<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun renameConfirmSysCheck(@Body action: RenameConfirmAutonymAuthAction): Observable<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun getUserFaceAuthInfo(@Body action: UserFaceAuthInfoNeedLoginAction): Observable<HiResponse<LoginFaceAuthInfo?>>
}
