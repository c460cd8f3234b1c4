/*
 * Declares the portal's Retrofit calls. Each call posts its request object as the body to the
 * relative path ".", so the request class is what tells the calls apart. Each result is an RxJava
 * Observable wrapping a HiResponse.
 */
package com.cytavel.atlas.business.portal.model

import com.cytavel.atlas.business.portal.model.api.DriverTabAbRequest
import com.cytavel.atlas.business.portal.model.api.StartEventRequest
import com.cytavel.atlas.business.portal.model.api.UserConfigRequest
import com.cytavel.atlas.business.portal.model.entity.DriverAbConfig
import com.cytavel.atlas.business.portal.model.entity.UserConfig
import com.cytavel.networking.http.core.HiResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface PortalService {
    /**
     * 启动事件打点
     */
    @POST(".")
    fun recordStartEvent(@Body request: StartEventRequest): Observable<HiResponse<Boolean>>

    /**
     * 拉取用户定制化信息
     */
    @POST(".")
    @MustLogin
    fun getUserConfig(@Body request: UserConfigRequest): Observable<HiResponse<UserConfig>>

    /**
     * 拉取司机A/B实验
     */
    @POST(".")
    fun getDriverTab(@Body request: DriverTabAbRequest): Observable<HiResponse<DriverAbConfig>>
}
