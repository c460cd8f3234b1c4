/*
 * Supplies one of two wallet-page promotional slots, picked by the scene enum given to the
 * constructor: a card-claim view or a pair of bottom banners. loadPosInfo renders a per-user
 * cached WalletPosBean from preferences, and only when that cache is absent does update fetch from
 * the network in a coroutine, store the result and render it. showPos creates or reuses the
 * scene's view and binds data with page-view tracking and click handlers that log the click and
 * open the item's URL. It then reports success to the callback. onDestroy cancels the coroutine
 * scope so a pending request stops.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet

import android.content.Context
import android.view.View
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.basepos.UpdateBehavior
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.api.WalletPosRequest
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity.WalletBottomBannerInfo
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity.WalletCardOperationPos
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity.WalletPosBean
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity.WalletSceneEnum
import com.cytavel.advertbundle.operationpos.posfactory.wallet.view.WalletBottomBannerView
import com.cytavel.advertbundle.operationpos.posfactory.wallet.view.WalletCardView
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.PreferenceUtil
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.Base64
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.await
import java.nio.charset.Charset
import kotlinx.coroutines.launch

/**
 * 钱包页top位广告，分钱包领卡和钱包底部banner广告
 */
class WalletOperationPos(var context:Context , private val walletSceneEnum: WalletSceneEnum):OperationPos(),UpdateBehavior{

    /**
     * Scope for the network request in update; it is cancelled in onDestroy, so requests started
     * after that are not expected to run.
     */
    private val coroutineSupport = CoroutineSupport()

    /**
     * Computed once per instance from the login info as UTF-8 bytes; it stays null when loginInfo
     * is null.
     */
    private val base64User by lazy {
        val userId = DBAccessor.getInstance().userAccessor.loginInfo
        val bytes = userId?.toByteArray(Charset.forName("utf-8"))
        bytes?.let { Base64.encode(it,0,it.size) }
    }

    /**
     * Keys the cache per login; when base64User is null, Kotlin string concatenation appends the
     * text "null".
     */
    private val cardCacheKey by lazy {
        "sp_ad_wallet_card_info"+base64User
    }

    init {
        // Hands this object to the base class as its UpdateBehavior, so update below serves as the
        // refresh path.
        setUpdateBehavior(this)
    }

    /**
     * 渲染ui
     */
    private fun showPos(bean: WalletPosBean?, back: LoadCallBack?){
        // A missing bean reports -1 and returns before any view is created or the success callback
        // fires.
        if(null==bean){
            back?.onError(-1,"缓存/接口数据为空！")
            return
        }
        when(walletSceneEnum){
            // The view is reused when it is already a WalletCardView, so repeated loads rebind the
            // same view rather than recreating it.
            WalletSceneEnum.WALLET_BUY_CARD -> bean.walletCardOperationPos?.let {
                //领卡
                if (view !is WalletCardView) view = WalletCardView(context)
                bindCard(view as WalletCardView, it)
            }
            WalletSceneEnum.WALLET_BOTTOM_BANNER -> bean.walletOperationPos?.takeIf { it.isNotEmpty() }?.let {
                //banner
                if (view !is WalletBottomBannerView) view = WalletBottomBannerView(context)
                bindBottomBanners(view as WalletBottomBannerView, it)
            }
            else -> {}
        }
        // Reached even when the scene's data was null, the banner list was empty, or the scene
        // matched neither branch, so success does not guarantee a bound view.
        back?.onSuccess(this)
    }

    /**
     * 绑定banner数据
     */
    private fun bindBottomBanners( view: WalletBottomBannerView, list: ArrayList<WalletBottomBannerInfo>) {
        // Only the first two entries are used: a list of three binds items 0 and 1 and ignores the
        // third, while a list of one binds only the left side.
        if (list.size >= 1) {
            val leftBanner = list[0]
            AdUbtUtils.pageView("营销", "APP_钱包_底部运营位_左", hashMapOf(
                "flagType" to leftBanner.guid, "flagValue" to leftBanner.title)
            )
            view.setLeftBannerInfo(leftBanner.posPicUrl)
            // The listener captures leftBanner, so a click opens the URL from the last bind.
            view.leftClickListener = (object : WalletBottomBannerView.LifeImageClickListener{
                override fun onLifeImageClick(view: View) {
                    AdUbtUtils.clickButton("营销", "APP_钱包_底部运营位_左", "qb_b01", hashMapOf(
                        "contentId" to leftBanner.guid, "contentName" to leftBanner.title,
                        "resourceId" to "qb_b01", "resourceType" to "2"))
                    Advert.openWeb(context, WebStarter.create(context).url(leftBanner.url))
                }
            })
        }

        if (list.size >= 2) {
            val rightBanner = list[1]
            AdUbtUtils.pageView("营销", "APP_钱包_底部运营位_右", hashMapOf(
                "flagType" to rightBanner.guid, "flagValue" to rightBanner.title)
            )
            view.setRightBannerInfo(rightBanner.posPicUrl)
            view.rightClickListener = (object : WalletBottomBannerView.RightImageClickListener{
                override fun onRightImageClick(view: View) {
                    AdUbtUtils.clickButton("营销", "APP_钱包_底部运营位_右", "qb_b02", hashMapOf(
                        "contentId" to rightBanner.guid, "contentName" to rightBanner.title,
                        "resourceId" to "qb_b02", "resourceType" to "2"))
                    Advert.openWeb(context, WebStarter.create(context).url(rightBanner.url))
                }
            })
        }
    }

    /**
     * 领卡运营位
     */
    private fun bindCard(view: WalletCardView, pos: WalletCardOperationPos) {
        AdUbtUtils.pageView("营销", "App_钱包页_领卡运营位", hashMapOf(
            "flagType" to pos.guid, "flagValue" to pos.title)
        )
        view.setWalletCardViewTitle(pos.frontTitle, pos.btnTitle)
        view.onClickListener = (object :WalletCardView.WalletCardClickListener{
            override fun onReceiveClick(view: View) {
                AdUbtUtils.clickButton("营销", "App_钱包页_领卡运营位", "wallet_card_button", hashMapOf(
                    "contentId" to pos.guid, "contentName" to pos.title,
                    "resourceId" to "wallet_card_button", "resourceType" to "2"))
                Advert.openWeb(context, WebStarter.create(context).url(pos.url))
            }
        })
    }

    /**
     * 先取缓存钱包领卡信息，有则展示，无则请求接口
     */
    override fun loadPosInfo(back: LoadCallBack?) {

        // let returns showPos's Unit, which is non-null, so update runs only when fetchCache
        // yields null; cached data is shown without a network refresh.
        PreferenceUtil.fetchCache<WalletPosBean>(cardCacheKey, WalletPosBean::class.java)?.let {
            showPos(it, back)
        }?: update(back)

    }

    /**
     * 释放协程
     */
    override fun onDestroy() {
        coroutineSupport.cancel()
    }

    /**
     * 请求领卡运营位接口数据
     */
    override fun update(callBack: LoadCallBack?) {
        // await suspends inside the coroutine, so rendering and callbacks run after the response
        // arrives, and only while the scope is not cancelled.
        coroutineSupport.launch {
            val response = AdvertNetClient.getPlatformService(AdRequestService::class.java).loadWalletPos(
                WalletPosRequest()
            ).await()
            // A response matching none of these branches leaves the callback uncalled, and the
            // token-error branch does not call it either.
            when{
                response.isSuccess -> {
                    // data may be null; in that case showPos then reports -1 instead of success.
                    val data = response.data
                    //更新数据缓存
                    PreferenceUtil.putCache(cardCacheKey,data)
                    //更新ui
                    showPos(data, callBack)
                }
                response.isTokenError -> Advert.notifyAppExit(context)    // Token校验失败（需要退出登录）
                response.isApiFailed -> callBack?.onError(response.code, response.msg)// 更新失败
            }
        }
    }

}
