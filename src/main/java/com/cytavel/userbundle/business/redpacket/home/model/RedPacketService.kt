/*
 * Declares the Retrofit calls for the red packet amount, moving it to the balance, two config
 * lookups and withdrawal details. Every method posts to ".", which is the base URL itself. So the
 * calls differ only by the request body class and the @ActionValue on it. Each reply is wrapped in
 * HiResponse. Four methods return a Call that does nothing until it is executed or enqueued.
 * getBankDepositInfo returns an RxJava Observable, which needs an RxJava call adapter on the
 * Retrofit instance.
 */
package com.cytavel.userbundle.business.redpacket.home.model

import com.cytavel.networking.http.core.EmptyData
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.redpacket.home.model.api.RedPacketRequest
import com.cytavel.userbundle.business.redpacket.home.model.api.RedPacketSourceRequest
import com.cytavel.userbundle.business.redpacket.home.model.api.RedPacketToBalanceRequest
import com.cytavel.userbundle.business.redpacket.home.model.api.RedPacketWithdrawDetailRequest
import com.cytavel.userbundle.business.redpacket.home.model.entity.RedPacketInfo
import com.cytavel.userbundle.business.redpacket.home.model.entity.RedPacketWithdrawDetailEntity

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * getRedPacketSourceInfo and getBankDepositInfo take the same RedPacketSourceRequest type, so only
 * the fields the caller sets on it tell the two requests apart. transferToBalance returns
 * EmptyData, so its outcome is carried only by the HiResponse wrapper.
 */
interface RedPacketService {
    /**
     * Get the current amount of red packets
     */
    @MustLogin
    @POST(".")
    fun getRedPacketInfo(@Body request: RedPacketRequest): Call<HiResponse<RedPacketInfo>>

    /**
     * Transfer red packets to balance
     */
    @MustLogin
    @POST(".")
    fun transferToBalance(@Body request: RedPacketToBalanceRequest): Call<HiResponse<EmptyData>>


    /**
     * Red Packet Source Information
     */
    @MustLogin
    @POST(".")
    fun getRedPacketSourceInfo(@Body request: RedPacketSourceRequest): Call<HiResponse<String>>

    /**
     * Bank deposit information
     */
    @MustLogin
    @POST(".")
    fun getBankDepositInfo(@Body request: RedPacketSourceRequest): Observable<HiResponse<String>>

    /**
     * Red Packet Withdrawal Detail
     */
    @MustLogin
    @POST(".")
    fun getRedPacketWithdrawDetail(@Body request: RedPacketWithdrawDetailRequest): Call<HiResponse<RedPacketWithdrawDetailEntity>>
}
