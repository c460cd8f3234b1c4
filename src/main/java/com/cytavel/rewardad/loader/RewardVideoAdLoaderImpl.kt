/*
 * Loads reward video ads for one AdSlot and shows them on an Activity. A successful request parks
 * its ad in loadedAdMap until its material is cached, then moves it to readyAdQueue. showAd draws
 * only from the queue, while showAdWithFallback may also take a parked ad. The shown ad becomes
 * currentAd and reports its interactions back here, and they are forwarded to its adapter and the
 * listener. Destroying releases every held ad.
 */
package com.cytavel.rewardad.loader

import android.app.Activity
import android.content.Context
import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.ext.log
import com.cytavel.rewardad.loader.adapter.RewardVideoAdapterFactory
import com.cytavel.rewardad.loader.request.AdRequester
import com.cytavel.rewardad.loader.request.ReqInfo
import com.cytavel.rewardad.loader.result.HBRewardVideoAd
import com.cytavel.rewardad.loader.result.SuccessResult
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap

class RewardVideoAdLoaderImpl(
        context: Context,
        private val adSlot: AdSlot
) : BaseLifecycle(context), IOnRewardVideoAdInteractionListener, IRewardVideoAdLoader {

    /**
     * Ads whose request succeeded but whose material is not cached yet, keyed by the request that
     * produced them.
     */
    private val loadedAdMap =
            ConcurrentHashMap<ReqInfo, HBRewardVideoAd>()
    /**
     * FIFO of ads whose material is cached, in the order caching finished. It is bounded to 1024,
     * and offer returns false rather than blocking once the queue is full.
     */
    private val readyAdQueue =
        ArrayBlockingQueue<HBRewardVideoAd>(1024)


    private fun releaseAds() {

        if (!readyAdQueue.isEmpty()) {
            readyAdQueue.forEach { it.destroy() }
        }
        readyAdQueue.clear()

        if (loadedAdMap.isNotEmpty()) {
            loadedAdMap.entries.forEach {
                it.value.destroy()
            }
        }
        loadedAdMap.clear()

        currentAd?.destroy()
        currentAd=null
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseAds()

        listener = null

    }

    private var currentAd: HBRewardVideoAd?=null

    override fun isReady(): Boolean {
        // Checks only the head of the queue, so a head that is not ready makes this false even if
        // later ads are ready.
        return if(readyAdQueue.isEmpty())false else readyAdQueue.peek()?.isReady() ?: false
    }

    override fun destroy() {
        onDestroy()
    }

    override fun showAd(activity: Activity) {

        currentAd?.destroy()
        currentAd=null

        if (isReady()) {
            currentAd = readyAdQueue.poll()
            currentAd?.show(activity, this)
        } else {
            log("没有可以展示的广告")
        }
    }

    override fun showAdWithFallback(activity: Activity) {
        currentAd?.destroy()
        currentAd=null
        if (isReady()) {
            showAd(activity)
        } else {
            if(loadedAdMap.isNotEmpty()){
                // ConcurrentHashMap keeps no insertion order, so this is whichever parked ad
                // iteration meets first, not the oldest.
                val reqInfo=loadedAdMap.keys.first()
                loadedAdMap.remove(reqInfo)?.also {
                    it.show(activity, this)
                    currentAd=it
                    return
                }
            }
            log("没有可以展示的广告")
        }
    }

    private var listener: IRewardVideoAdListener? = null


    override fun loadAd(listener: IRewardVideoAdListener?) {

        this.listener = listener

        val reqInfo = ReqInfo(adSlot)

        // Callbacks inside this requester report to the listener parameter of this call, which
        // shadows the field; display events go through the field instead.
        object : AdRequester() {
            override fun onMaterialCached(reqInfo: ReqInfo) {
                super.onMaterialCached(reqInfo)
                // This relies on onRequestDspSuccess having run first for the same ReqInfo;
                // otherwise nothing is moved or reported.
                if(loadedAdMap.containsKey(reqInfo)) {
                    // 素材缓存完成后移入待展示队列
                    loadedAdMap[reqInfo]?.also {
                        readyAdQueue.offer(it)
                        loadedAdMap.remove(reqInfo)
                    }

                    listener?.onAdLoadFinished()
                }
            }

            override fun onRequestDspFailed(
                    reqInfo: ReqInfo,
                    sdkType: SDKType,
                    code: Int,
                    message: String?
            ) {
                super.onRequestDspFailed(reqInfo, sdkType, code, message)
                listener?.onAdLoadFailed(code, message)
            }

            override fun onRequestDspSuccess(
                    reqInfo: ReqInfo,
                    successResult: SuccessResult
            ) {
                super.onRequestDspSuccess(reqInfo, successResult)
                // Throws ClassCastException if the result ad is not an HBRewardVideoAd.
                loadedAdMap[reqInfo] = (successResult.ad as HBRewardVideoAd)
                listener?.onAdLoaded()
            }

            override fun doRequest(reqInfo: ReqInfo) {
                // Stops without building an adapter when the weakly held context has been
                // collected.
                val context=this@RewardVideoAdLoaderImpl.context?:return
                val adapter = RewardVideoAdapterFactory
                        .createAdapter(
                                context,
                                reqInfo,
                                this
                        )
                adapter.load()
            }
        }.startRequest(reqInfo)

    }

    override fun onAdShown() {
        listener?.onAdShown()
    }

    override fun onAdClicked() {
        this.currentAd?.nativeAdAdapter?.onAdClick()
        listener?.onAdClicked()
    }

    override fun onAdClosed() {
        this.currentAd?.nativeAdAdapter?.onAdClose()
        listener?.onAdClosed()
    }

    override fun onRewardVerify(value: Boolean) {
        this.currentAd?.nativeAdAdapter?.setVerified(value)
        listener?.onRewardVerify(value)
    }
}
