/*
 * Declares the Retrofit call that posts a MineInfoAction and emits the wrapped MineInfo result as
 * an RxJava Observable; the call is marked @MustLogin.
 */
package com.cytavel.userbundle.business.menu

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.menu.model.api.MineInfoAction
import com.cytavel.userbundle.business.menu.model.entity.MineInfo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface MenuService {

    @POST(".")
    @MustLogin
    fun fetchMineInfo(@Body action: MineInfoAction): Observable<HiResponse<MineInfo>>
}
