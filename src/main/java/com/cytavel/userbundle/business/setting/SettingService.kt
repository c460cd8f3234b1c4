/*
 * Declares two Retrofit POST calls that return RxJava Observables of HiResponse. Both target the
 * relative path ".", so the two requests differ only by the body model sent.
 */
package com.cytavel.userbundle.business.setting

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.setting.model.api.ShowAddressAction
import com.cytavel.userbundle.business.setting.model.api.UserLogoutAction
import com.cytavel.userbundle.business.setting.model.entity.ShowAddressEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface SettingService {

    /**
     * Both calls carry MustLogin, and each body is a BaseApiModel subclass.
     */
    @POST(".")
    @MustLogin
    fun queryAddress(@Body action: ShowAddressAction): Observable<HiResponse<ShowAddressEntity>>

    @POST(".")
    @MustLogin
    fun logout(@Body action: UserLogoutAction): Observable<HiResponse<String>>
}
