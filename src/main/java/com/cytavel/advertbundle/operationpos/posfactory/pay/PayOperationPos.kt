/*
 * Loads a banner for one payment-result scene, binds the first returned entry to a PayBannerView,
 * and wires page-view tracking, click tracking and a web link for it. loadPosInfo launches the
 * request on coroutineSupport and passes a successful response to dispatchBannerInfo, which ends
 * by calling back with this object. The context must also be a LifecycleOwner, because init
 * registers this object on its lifecycle so that ON_DESTROY cancels the coroutine support. The URL
 * tags, page name and resource id each come from an exhaustive when over PaySceneEnum, so a new
 * scene constant needs a branch in all three.
 */
package com.cytavel.advertbundle.operationpos.posfactory.pay

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.posfactory.pay.model.api.PayBannerRequest
import com.cytavel.advertbundle.operationpos.posfactory.pay.model.entity.PayBannerInfo
import com.cytavel.advertbundle.operationpos.posfactory.pay.view.PayBannerView
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.AdvertH5Helper
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.networking.http.core.await
import kotlinx.coroutines.launch

class PayOperationPos(var context: Context,var paySceneEnum: PaySceneEnum): OperationPos(),
    LifecycleObserver {
    private val coroutineSupport = CoroutineSupport()

    /**
     * The cast throws ClassCastException when the context is not a LifecycleOwner, so callers must
     * pass one, such as an Activity.
     */
    init {
        (context as LifecycleOwner).lifecycle.addObserver(this)
    }

    override fun loadPosInfo(back: LoadCallBack?) {
        HiLogger.debug(paySceneEnum.title)
        coroutineSupport.launch {
            val advertService = AdvertNetClient.getPlatformService(AdRequestService::class.java)
            // Sends this position's index together with the scene index; for example,
            // BALANCE_WITHDRAWAL sends 1.
            val await = advertService.loadPayBanner(
                PayBannerRequest(
                    index,
                    paySceneEnum.index
                )).await()
            // A response that is neither isSuccess nor isApiFailed calls neither onSuccess nor
            // onError on the callback.
            if (await.isSuccess) {
                dispatchBannerInfo(await.data, back)
            } else if (await.isApiFailed) {
                back?.onError(await.getCode(), await.getMsg())
            }
        }
    }

    private fun dispatchBannerInfo(info:PayBannerInfo, back: LoadCallBack?) {
        val payOperationPos = info.payOperationPos
        // A null or empty list skips the view setup, but onSuccess below still fires. Only entry 0
        // is shown and any later entries are ignored.
        if (!payOperationPos.isNullOrEmpty()){
            val bannerOperationPos = payOperationPos[0]
            // The view is built once and reused on later loads, so a reload only replaces its
            // content and click listener.
            if (null == view) {
                view = PayBannerView(context)
            }
            (view as PayBannerView).setBannerInfo(
                bannerOperationPos.message,
                bannerOperationPos.posPicUrl
            )

            // Logs a page view each time a banner entry is bound, not each time it is clicked.
            reportFlag(bannerOperationPos.guid, bannerOperationPos.title)
            (view as PayBannerView).clickListener = (object :
                PayBannerView.PayBannerOnClickListener {
                // Logs the click first, then opens the entry URL with this scene's tags appended.
                override fun onClick(view: View) {
                    trackClick(
                        bannerOperationPos.guid,
                        bannerOperationPos.title
                    )
                    Advert.openWeb(
                        context, WebStarter.create(context)
                            .url(
                                formatUrl(
                                    bannerOperationPos.url
                                )
                            )
                    )
                }
            })
        }
        // Reached on every successful response, including when no entry arrived and the view was
        // never created.
        back?.onSuccess(this)
    }

    private fun reportFlag(guid: String?, title: String?) {
        // A null guid or title is sent as an empty string, so both map keys are always present.
        AdUbtUtils.pageView(
            "营销",
            getPageName(),
            hashMapOf(
                "flagType" to (guid ?: ""),
                "flagValue" to (title ?: ""),
            )
        )
    }

    private fun trackClick(guid:String?,title:String?) {
        // The resource id goes both as an argument and inside the map, and resourceType is always
        // "2".
        AdUbtUtils.clickButton("营销", getPageName(), getResourceId(),
            hashMapOf(
                "contentId" to (guid ?: ""),
                "contentName" to (title ?: ""),
                "resourceId" to getResourceId(),
                "resourceType" to "2",
            )
        )
    }

    /**
     * Appends an accessOrign and a payScenes pair to the URL; for example, BALANCE_RECHARGE adds
     * APP_charge_success and charge.
     */
    private fun formatUrl(url: String?): String {
        return when (paySceneEnum) {

            PaySceneEnum.BALANCE_RECHARGE -> {
                AdvertH5Helper.appendParams(
                    url, "accessOrign", "APP_charge_success","payScenes","charge"
                )
            }
            PaySceneEnum.BALANCE_WITHDRAWAL -> {
                AdvertH5Helper.appendParams(
                    url, "accessOrign", "APP_accountbalance_withdraw_success","payScenes","accountbalance_withdraw"
                )
            }

            PaySceneEnum.RED_PACKET_WITHDRAWAL -> {
                AdvertH5Helper.appendParams(
                    url, "accessOrign", "APP_redpocket_withdraw_success","payScenes","redpocket_withdraw"
                )
            }
            PaySceneEnum.SWITCH_TO_BALANCE -> {
                AdvertH5Helper.appendParams(
                    url, "accessOrign", "APP_redpocket_trans_to_reward","payScenes","redpocket_trans_to_reward"
                )
            }
        }
    }

    /**
     * Used by both reportFlag and trackClick, so page views and clicks from one scene share the
     * same page name.
     */
    private fun getPageName():String {
        return when (paySceneEnum) {
            PaySceneEnum.BALANCE_RECHARGE -> {
                "APP_充值成功页_banner"
            }
            PaySceneEnum.BALANCE_WITHDRAWAL -> {
                "APP_余额提现成功页_banner"
            }
            PaySceneEnum.RED_PACKET_WITHDRAWAL -> {
                "APP_红包提现成功页_banner"
            }
            PaySceneEnum.SWITCH_TO_BALANCE -> {
                "APP_红包转余额成功页_banner"
            }
        }
    }

    /**
     * Gives each scene its own resource id for click tracking.
     */
    private fun getResourceId():String {
        return when (paySceneEnum) {
            PaySceneEnum.BALANCE_RECHARGE -> {
                "topup_paysucc_b01"
            }
            PaySceneEnum.BALANCE_WITHDRAWAL -> {
                "balance_withdraw_b01"
            }
            PaySceneEnum.RED_PACKET_WITHDRAWAL -> {
                "redpocket_withdraw_b01"
            }
            PaySceneEnum.SWITCH_TO_BALANCE -> {
                "redpocket_trans_to_reward_b01"
            }
        }
    }

    /**
     * The annotation makes the lifecycle call this method when the owner is destroyed, and it then
     * cancels the coroutine support that ran loadPosInfo.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        coroutineSupport.cancel()
    }
}
