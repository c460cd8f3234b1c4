/*
 * Declares the Retrofit endpoints for the medal screens: the medal list, medal details, the user's
 * own info, the medal dialog, the ranking list, ranking info and the share list. All seven methods
 * are POST calls to ".", which resolves to the base URL of the Retrofit instance that creates the
 * service. The JSON body type is what differs between them. Each returns an RxJava Observable of
 * HiResponse, so no request is sent until the caller subscribes.
 */
package com.cytavel.userbundle.business.medal.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.medal.model.api.MedalDetailRequest
import com.cytavel.userbundle.business.medal.model.api.MedalDialogInfoRequest
import com.cytavel.userbundle.business.medal.model.api.MedalListRequest
import com.cytavel.userbundle.business.medal.model.api.MedalRankingInfoRequest
import com.cytavel.userbundle.business.medal.model.api.MedalRankingListRequest
import com.cytavel.userbundle.business.medal.model.api.MedalShareListRequest
import com.cytavel.userbundle.business.medal.model.entity.MedalDetails
import com.cytavel.userbundle.business.medal.model.entity.MedalDialogInfo
import com.cytavel.userbundle.business.medal.model.entity.MedalList
import com.cytavel.userbundle.business.medal.model.entity.MedalRankingInfo
import com.cytavel.userbundle.business.medal.model.entity.MedalRankingListItem
import com.cytavel.userbundle.business.medal.model.entity.MedalShareListItem
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import com.cytavel.userbundle.business.vip.model.api.UserInfoRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface MedalService {

    /**
     * Every method here carries the same POST path and MustLogin annotation, so a new endpoint
     * should follow this pattern.
     */
    @POST(".")
    @MustLogin
    fun getMedalList(@Body body: MedalListRequest): Observable<HiResponse<MedalList>>

    @POST(".")
    @MustLogin
    fun getMedalDetails(@Body body: MedalDetailRequest): Observable<HiResponse<MedalDetails>>

    /**
     * Reuses the request type from the vip package and returns the menu package's MineInfo entity.
     */
    @POST(".")
    @MustLogin
    fun getMineInfo(@Body body: UserInfoRequest): Observable<HiResponse<MineInfo>>

    @POST(".")
    @MustLogin
    fun getMedalDialogInfo(@Body body: MedalDialogInfoRequest): Observable<HiResponse<MedalDialogInfo>>

    /**
     * The ranking and share endpoints return a bare ArrayList inside HiResponse rather than a
     * wrapper entity.
     */
    @POST(".")
    @MustLogin
    fun getMedalRankingList(@Body body: MedalRankingListRequest): Observable<HiResponse<ArrayList<MedalRankingListItem>>>

    @POST(".")
    @MustLogin
    fun getMedalRankingInfo(@Body body: MedalRankingInfoRequest): Observable<HiResponse<MedalRankingInfo>>

    @POST(".")
    @MustLogin
    fun getMedalShareList(@Body body: MedalShareListRequest): Observable<HiResponse<ArrayList<MedalShareListItem>>>

}
