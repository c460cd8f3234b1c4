/*
 * Loads and shows one reward video through the TTAdSdk library, acting as both the load listener
 * and the playback listener. load() checks the slot id and context, initializes the SDK through
 * CSJSDKModule when needed, then asks TTAdNative for an ad with itself as callback. A loaded ad is
 * wrapped in an HBRewardVideoAd, whose show, isReady and destroy read and write this adapter's
 * rewardCached and interactionListener, and is reported to the request listener; the later cache
 * callback sets rewardCached. SDK playback events go to whichever interaction listener the last
 * show() stored.
 */
package com.cytavel.rewardad.loader.plcsj

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.cytavel.rewardad.configs.module.IModuleInitCallback
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.ext.logError
import com.cytavel.rewardad.ext.logInfo
import com.cytavel.rewardad.loader.IOnRewardVideoAdInteractionListener
import com.cytavel.rewardad.loader.adapter.BaseRewardVideoAdAdapter
import com.cytavel.rewardad.loader.adapter.DefNativeAdAdapterImpl
import com.cytavel.rewardad.loader.adapter.INativeAdAdapter
import com.cytavel.rewardad.loader.request.IOnAdRequestListener
import com.cytavel.rewardad.loader.request.ReqInfo
import com.cytavel.rewardad.loader.result.HBRewardVideoAd
import com.cytavel.rewardad.loader.result.IRewardVideoAdAdapter
import com.cytavel.rewardad.loader.result.SuccessResult

class CSJRewardVideoAdapter(
    context: Context,
    private val reqInfo: ReqInfo,
    listener: IOnAdRequestListener,
) : BaseRewardVideoAdAdapter(context), TTAdNative.RewardVideoAdListener,
    TTRewardVideoAd.RewardAdInteractionListener {

    private val requestListener = listener
    private val adSlot = reqInfo.adSlot

    /**
     * Set only by the no-argument onRewardVideoCached; the wrapped ad's isReady() returns this, so
     * the ad reads as not ready between load success and caching.
     */
    private var rewardCached = false
    /**
     * Created in onRewardVideoAdLoad; a cache callback arriving before that still notifies
     * requestListener but skips onCached here.
     */
    private var nativeAdAdapter: INativeAdAdapter? = null
    /**
     * Set by show() and cleared by destroy(); SDK playback callbacks are dropped while it is null.
     */
    private var interactionListener: IOnRewardVideoAdInteractionListener? = null
    private fun loadRewardVideo(context: Context) {
        val extra = adSlot.extra
        // A null or empty extra, or one that throws while serializing, becomes an empty string;
        // otherwise fastjson's JSON text is passed as the media extra.
        val mediaExtra =
            if (extra.isNullOrEmpty()) "" else try {
                JSON.toJSONString(extra)
            } catch (e: Throwable) {
                ""
            }
        // Accepted sizes and orientation are fixed here; only the code id and the media extra vary
        // per request.
        val slot = AdSlot.Builder().setCodeId(adSlot.slotId).setExpressViewAcceptedSize(500f, 500f)
            .setImageAcceptedSize(1080, 1920).setMediaExtra(mediaExtra).setOrientation(1).build()
        // A new TTAdNative is created for each load, and this object receives onError or
        // onRewardVideoAdLoad plus the cache callbacks.
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot, this)
    }

    override fun load() {
        // A blank id fails fast with -3001 before any SDK work, so no init is attempted.
        if (adSlot.slotId.isBlank()) {
            logError("穿山甲 slotId 不能为空")
            requestListener.onRequestDspFailed(reqInfo, SDKType.TYPE_CSJ, -3001, "穿山甲 slotId 为空")
            return
        }

        // requireNotNull is inline, so the return in its lambda leaves load() after reporting
        // -3004 instead of throwing.
        val context = requireNotNull(this.context) {
            logError("context 被释放")
            requestListener.onRequestDspFailed(reqInfo, SDKType.TYPE_CSJ, -3004, "context 被释放")
            return
        }

        // When the SDK is not yet initialized, loading waits for the init success callback; an
        // init failure is reported as -3002 with the SDK's code and message.
        if (!CSJSDKModule.isInitialized()) {
            CSJSDKModule.init(context.applicationContext, object : IModuleInitCallback {
                override fun onInitSuccess() {
                    loadRewardVideo(context)
                }

                override fun onInitFailure(code: Int, message: String) {
                    logError("穿山甲SDK初始化失败")
                    requestListener.onRequestDspFailed(
                        reqInfo,
                        SDKType.TYPE_CSJ,
                        -3002,
                        "穿山甲 SDK 初始化失败: $code : $message"
                    )
                }
            })
        } else {
            loadRewardVideo(context)
        }
    }

    override fun onAdClose() {
        interactionListener?.onAdClosed()
    }

    override fun onAdShow() {
        interactionListener?.onAdShown()
    }

    override fun onAdVideoBarClick() {
        interactionListener?.onAdClicked()
    }

    /**
     * SDK load failures map to -3003; for example, code 5 with a null message yields "5: null".
     */
    override fun onError(code: Int, message: String?) {
        requestListener.onRequestDspFailed(reqInfo, SDKType.TYPE_CSJ, -3003, "$code: $message")
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        logInfo("穿山甲 >> onRewardArrived($isRewardValid, $rewardType, $extraInfo)")
    }

    override fun onRewardVerify(
        rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?
    ) {
        // Only the verification flag is forwarded; amount, name, code and message are just logged.
        logInfo("穿山甲 >> onRdVerify($rewardVerify, $rewardAmount, $rewardName, $code, $msg)")
        interactionListener?.onRewardVerify(rewardVerify)
    }

    override fun onRewardVideoAdLoad(rewardVideoAd: TTRewardVideoAd?) {
        val nativeAdAdapter = DefNativeAdAdapterImpl(adSlot)
        this.nativeAdAdapter = nativeAdAdapter
        val result = HBRewardVideoAd(object : IRewardVideoAdAdapter {
            override fun show(
                activity: Activity, listener: IOnRewardVideoAdInteractionListener
            ) {
                interactionListener = listener
                // Nothing is shown if the SDK gave no ad or the activity is finishing or
                // destroyed, though the listener is still stored.
                if (rewardVideoAd != null && !activity.isFinishing && !activity.isDestroyed) {
                    // The playback listener is attached only at show time, so the SDK has no
                    // playback target before the first show().
                    rewardVideoAd.setRewardAdInteractionListener(this@CSJRewardVideoAdapter)
                    when (rewardVideoAd.interactionType) {
                    }
                    rewardVideoAd.showRewardVideoAd(activity)
                }
            }

            override fun isReady(): Boolean {
                return rewardCached
            }

            override fun destroy() {
                // Detaching both SDK listeners and the stored interaction listener stops later
                // callbacks from reaching the caller.
                rewardVideoAd?.setRewardAdInteractionListener(null)
                rewardVideoAd?.setDownloadListener(null)
                interactionListener = null
            }
        })
        result.nativeAdAdapter = nativeAdAdapter
        val reqResult = SuccessResult(adSlot, result)
        // Success is reported as soon as the ad object arrives, before its material is cached.
        requestListener.onRequestDspSuccess(reqInfo, reqResult)
    }

    override fun onVideoError() {

    }

    override fun onVideoComplete() {

    }

    override fun onSkippedVideo() {
    }

    /**
     * This overload is the one that marks readiness and notifies; the overload taking the ad does
     * nothing.
     */
    override fun onRewardVideoCached() {
        rewardCached = true
        requestListener.onMaterialCached(reqInfo)
        nativeAdAdapter?.onCached()
    }

    override fun onRewardVideoCached(rewardVideoAd: TTRewardVideoAd?) {
    }
}
