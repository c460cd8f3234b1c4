/*
 * Retrofit endpoints for the "me" page. Each method builds a Call that posts its request object as
 * the body and returns the payload wrapped in HiResponse. Retrofit sends nothing until the caller
 * executes or enqueues the Call, so the caller picks the thread and handles failure. All seven
 * methods carry MustLogin and post to the same relative path, so only the request body type tells
 * the endpoints apart.
 */
package com.cytavel.userbundle.business.me.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.me.model.api.GameInfoRequest
import com.cytavel.userbundle.business.me.model.api.MeAntPointRequest
import com.cytavel.userbundle.business.me.model.api.MeHeaderInfoRequest
import com.cytavel.userbundle.business.me.model.api.MePageInfoRequest
import com.cytavel.userbundle.business.me.model.api.MineInfoRequest
import com.cytavel.userbundle.business.me.model.api.RecentGameInfoRequest
import com.cytavel.userbundle.business.me.model.api.VipRemindInfoRequest
import com.cytavel.userbundle.business.me.model.entity.GameInfo
import com.cytavel.userbundle.business.me.model.entity.MeHeaderInfo
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.business.me.model.entity.MePageInfo
import com.cytavel.userbundle.business.me.model.entity.MeVipInfo
import com.cytavel.userbundle.business.me.model.entity.RecentGameResp
import com.cytavel.userbundle.business.menu.model.entity.MineInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * Posting to "." resolves against the Retrofit base URL, so every call here hits that one base
 * address.
 */
interface MePageService {

    @MustLogin
    @POST(".")
    fun getPageInfo(@Body body: MePageInfoRequest): Call<HiResponse<MePageInfo>>

    @MustLogin
    @POST(".")
    fun getVipRemindInfo(@Body body: VipRemindInfoRequest): Call<HiResponse<MeVipInfo>>

    @MustLogin
    @POST(".")
    fun getHeaderInfo(@Body body: MeHeaderInfoRequest): Call<HiResponse<MeHeaderInfo>>

    @MustLogin
    @POST(".")
    fun getGameInfo(@Body body: GameInfoRequest): Call<HiResponse<GameInfo>>

    /**
     * The response's lists default to empty and the URL to an empty string when those fields are
     * absent.
     */
    @MustLogin
    @POST(".")
    fun getRecentGameInfo(@Body body: RecentGameInfoRequest): Call<HiResponse<RecentGameResp>>

    /**
     * Returns MineInfo from the menu package, not a "me" entity, so changes to that class affect
     * this response.
     */
    @MustLogin
    @POST(".")
    fun geMineInfo(@Body body: MineInfoRequest): Call<HiResponse<MineInfo>>

    /**
     * The payload is MeMayiEnegyInfo, which the energy card views read for points and targetUrl.
     */
    @MustLogin
    @POST(".")
    fun getMayiEnergy(@Body body: MeAntPointRequest): Call<HiResponse<MeMayiEnegyInfo>>
}
