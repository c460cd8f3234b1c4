/*
 * Declares the Retrofit calls that fetch and claim data for the advert dialogs: the old and new
 * falling red packets, the high-amount red-packet activity, red-packet sharing and the end-of-ride
 * lottery dialog. Every method posts its request object as the body and returns a Call whose
 * payload is wrapped in HiResponse. Callers build an instance through the network client and await
 * the Call, as ActionOperation does with fetchActionDialog.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory

import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.model.api.ActionDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.model.entity.ActionDialogInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.FallRedPacketDialogActivityRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.FallRedPacketDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.NewRedPacketDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.ReceiveFallRedRacketRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.RecieveNewRedPackageRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.FallRedPacketInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.api.ShareRedPacketRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.entity.ShareRedpacketBean
import com.cytavel.networking.http.core.HiResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * Every endpoint shares the same path and annotations. The methods differ only in their body and
 * response types, so adding a call means adding a request class and a method here.
 */
interface AdDialogRequestService {

    /**
     * Loads the old-style falling red-packet dialog. The path "." makes Retrofit post to the base
     * URL of the instance that created this service, not to a sub-path.
     */
    @POST(".")
    @MustLogin
    fun fetchFallRedPacketDialog(@Body request: FallRedPacketDialogRequest): Call<HiResponse<FallRedPacketInfo>>

    /**
     * 领取首页-天降红包
     */
    @POST(".")
    @MustLogin
    fun receiveFallRedPacket(@Body request: ReceiveFallRedRacketRequest): Call<HiResponse<Any>>

    /**
     * 新版本入口：A/B Test 天降红包
     */
    @POST(".")
    @MustLogin
    fun fetchNewRedPacketDialog(@Body request: NewRedPacketDialogRequest): Call<HiResponse<FallRedPacketInfo>>

    /**
     * 领取 A/B Test 天降红包
     */
    @POST(".")
    @MustLogin
    fun receiveNewRedPacket(@Body request: RecieveNewRedPackageRequest): Call<HiResponse<FallRedPacketInfo>>

    /**
     * 高额拆红包
     */
    @POST(".")
    @MustLogin
    fun fetchFallRedPacketActivity(@Body request: FallRedPacketDialogActivityRequest): Call<HiResponse<FallRedPacketInfo>>

    /**
     *  分享红包
     */
    @POST(".")
    @MustLogin
    fun shareRedPacket(@Body request: ShareRedPacketRequest): Call<HiResponse<ShareRedpacketBean>>


    /**
     * 行程结束抽奖Dialog
     */
    @POST(".")
    @MustLogin
    fun fetchActionDialog(@Body request: ActionDialogRequest): Call<HiResponse<ActionDialogInfo>>

}
