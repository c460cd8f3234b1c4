package com.cytavel.advertbundle.netapi.service

import com.cytavel.advertbundle.business.bikebottombanner.model.api.BottomAdvertRequest
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.BottomAdvertData
import com.cytavel.advertbundle.business.bikecollectcard.allcard.model.CollectCardShareRequest
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.api.CollectCardRequest
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CollectCardInfo
import com.cytavel.advertbundle.business.lifehouse.model.api.DuibaAutoLoginRequest
import com.cytavel.advertbundle.business.lifehouse.model.api.LifeHouseAutoLoginRequest
import com.cytavel.advertbundle.business.lifehouse.model.entity.DuibaLink
import com.cytavel.advertbundle.business.lifehouse.model.entity.LifeHouseAutoInfo
import com.cytavel.advertbundle.business.messagelist.model.api.MineMessageRequest
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessageList
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.api.HomePageDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.entity.DialogInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.api.HomePagePushRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.entity.PushInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.api.HomeMessageRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.HomePageBean
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.api.BottomPosRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.entity.BottomPosBean
import com.cytavel.advertbundle.operationpos.posfactory.main.bus.model.api.BusOperationRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.bus.model.entity.BusOperationBean
import com.cytavel.advertbundle.operationpos.posfactory.main.lbs.model.api.LbsRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.lbs.model.entity.LbsBean
import com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.model.api.TopBannerRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.model.entity.TopBannerInfo
import com.cytavel.advertbundle.operationpos.posfactory.main.transitcode.model.api.TransitCodeBannerRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.transitcode.model.entity.TransitCodeBean
import com.cytavel.advertbundle.operationpos.posfactory.pay.model.api.PayBannerRequest
import com.cytavel.advertbundle.operationpos.posfactory.pay.model.entity.PayBannerInfo
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.api.WalletPosRequest
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity.WalletPosBean
import com.cytavel.advertbundle.splash.model.api.SplashAdvertRequest
import com.cytavel.advertbundle.splash.model.entity.AdvertBean
import com.cytavel.bundlelibrary.model.Model
import com.cytavel.bundlelibrary.share.base.model.entity.SharePro
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.networking.http.core.HiResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * 广告相关接口
 */
interface AdRequestService {

    /**
     * 获取首页底部广告横幅
     */
    @POST(".")
    fun loadOldMainBottomBanner(@Body mainBottomBannerRequest: BottomAdvertRequest): Observable<HiResponse<BottomAdvertData>>

    /**
     * 获取首页底部广告横幅
     */
    @POST(".")
    fun loadChangeBatteryBottomBanner(@Body mainBottomBannerRequest: BottomPosRequest): Observable<HiResponse<Model>>

    /**
     * 首页引导图
     */
    @POST(".")
    fun loadAdvertAction(@Body request: BaseApiModel): Observable<HiResponse<Model>>

    /**
     * 首页引导图[必须登录]
     */
    @MustLogin
    @POST(".")
    fun loadAdvertActionMustLogin(@Body request: BaseApiModel): Observable<HiResponse<Model>>

    /**
     * 闪屏广告
     */
    @POST(".")
    fun loadSplashAdvert(@Body request: SplashAdvertRequest): Call<HiResponse<AdvertBean>>

    /**
     * 我的消息列表
     */
    @MustLogin
    @POST(".")
    fun loadMineMessageList(@Body request: MineMessageRequest): Observable<HiResponse<MineMessageList>>

    /**
     * 圈占集卡
     */
    @MustLogin
    @POST(".")
    fun loadCollectCard(@Body request: CollectCardRequest): Observable<HiResponse<CollectCardInfo>>


    /**
     * 分享集卡
     */
    @MustLogin
    @POST(".")
    fun loadShareInfo(@Body request: CollectCardShareRequest): Observable<HiResponse<SharePro>>

    /**
     * 首页免费弹窗
     */
    @POST(".")
    fun loadHomePageDialog(@Body request: HomePageDialogRequest): Call<HiResponse<ArrayList<DialogInfo>>>

    /**
     * 首页免费PUSH
     */
    @POST(".")
    fun loadHomePagePush(@Body request: HomePagePushRequest): Call<HiResponse<ArrayList<PushInfo>>>

    /**
     * 首页主消息轮播
     */
    @POST(".")
    fun loadHomeMsg(@Body request: HomeMessageRequest): Call<HiResponse<HomePageBean>>

    /**
     * lifehouse 自动登录
     */
    @MustLogin
    @POST(".")
    fun loadLifeHouseAutoLoginUrl(@Body request: LifeHouseAutoLoginRequest): Observable<HiResponse<LifeHouseAutoInfo>>

    /**
     * 兑吧 自动登录
     */
    @MustLogin
    @POST(".")
    fun loadDuibaAutoLoginUrl(@Body request: DuibaAutoLoginRequest): Observable<HiResponse<DuibaLink>>

    /**
     * 主页更多车型
     */
    @POST(".")
    fun loadBusOperation(@Body request: BusOperationRequest): Call<HiResponse<java.util.ArrayList<BusOperationBean>>>

    /**
     * 主页lbs
     */
    @POST(".")
    fun loadMainLbs(@Body request: LbsRequest): Call<HiResponse<LbsBean>>

    /**
     * 主页轮播图广告
     */
    @POST(".")
    fun loadMainBottomBanner(@Body mainBottomBannerRequest: BottomPosRequest): Call<HiResponse<BottomPosBean>>

    /**
     * 首页顶部banner
     */
    @POST(".")
    fun loadMainTopBanner(@Body request: TopBannerRequest): Call<HiResponse<TopBannerInfo>>

    /**
     * 钱包广告位
     */
    @MustLogin
    @POST(".")
    fun loadWalletPos(@Body request: WalletPosRequest): Call<HiResponse<WalletPosBean>>

    /**
     * 首页二维码三个banner
     */
    @POST(".")
    fun loadTransitCodeBanner(@Body request: TransitCodeBannerRequest): Call<HiResponse<ArrayList<TransitCodeBean>>>

    /**
     * 支付流程广告位
     */
    @MustLogin
    @POST(".")
    fun loadPayBanner(@Body payBannerRequest: PayBannerRequest): Call<HiResponse<PayBannerInfo>>

}
