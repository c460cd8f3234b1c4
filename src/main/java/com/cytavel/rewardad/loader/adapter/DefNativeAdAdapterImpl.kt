package com.cytavel.rewardad.loader.adapter

import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.ext.logInfo
import com.cytavel.rewardad.reports.HBReportsConstants
import com.cytavel.rewardad.reports.HBTrackerSystem

/**
 * 一条激励视频广告的状态与埋点：点击时上报点击，关闭时上报发奖曝光（带是否已验证发奖）。
 * release 之后不再上报。
 */
internal class DefNativeAdAdapterImpl(private val adSlot: AdSlot) : INativeAdAdapter {

    private var cached = false
    private var verified = false
    private var released = false

    private fun busInfo(): HashMap<String, String> = hashMapOf(
        "slotId" to adSlot.slotId,
        "sdkType" to adSlot.type.type.toString(),
        "taskCode" to adSlot.taskCode,
        "sceneNameEn" to adSlot.sceneNameEn,
        "subSceneNameEn" to adSlot.subSceneNameEn,
    )

    private fun pageId(): String =
        adSlot.pageId.ifBlank { HBReportsConstants.DEFAULT_PAGE_ID }

    override fun onCached() {
        cached = true
        logInfo("DefNativeAdAdapterImpl >> onCached ${adSlot.slotId}")
    }

    override fun onAdClose() {
        if (released) return
        val info = busInfo()
        info["cached"] = cached.toString()
        info["verified"] = verified.toString()
        HBTrackerSystem.trackCustomEvent(
            HBReportsConstants.TRIGGER_EXPOSE_REWARD_EVENT,
            HBReportsConstants.MARKET_CATEGORY_ID,
            pageId(),
            info
        )
    }

    override fun onAdClick() {
        if (released) return
        HBTrackerSystem.trackClick(
            HBReportsConstants.MARKET_CATEGORY_ID,
            pageId(),
            HBReportsConstants.AD_PROFIT_CONTENT_ID,
            busInfo()
        )
    }

    override fun release() {
        released = true
    }

    override fun setVerified(verified: Boolean) {
        this.verified = verified
    }
}
