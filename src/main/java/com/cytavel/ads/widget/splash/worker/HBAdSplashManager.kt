/*
 * Picks a splash ad creative that is inside one of its display periods and under its show cap, and
 * keeps per-creative show counts in Preference under the key prefix plus the creative id. saveTip
 * raises a count, clear removes it, and isTodayShow compares it with capFrequency.
 * hasCacheFromAdUnitId checks the saved flag and the cached JSON for an ad unit, then runs
 * selectCreative on them with no success callback.
 */
package com.cytavel.ads.widget.splash.worker

import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.ext.logd
import com.cytavel.ads.utils.DateFormatUtil
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.ads.utils.delegate.Preference

object HBAdSplashManager {
    private const val HB_AD_SPLASH_TIMES = "hb_ad_splash_times"

    /** 清除已保存的广告展示次数 */
    fun clear(id: String?) {
        Preference.clearPreference("$HB_AD_SPLASH_TIMES$id")
    }

    /** 判断是否存在有效缓存 */
    fun hasCacheFromAdUnitId(adUnitId: String): Boolean {
        val hasAdv: Boolean by Preference("$adUnitId${HBSplashLoadDataWorker.HASADV_TAG}", false)
        // Without the flag, the cache is never parsed.
        if (!hasAdv) return false
        val cache: String by Preference(adUnitId, "")
        // An empty or unparseable cache gives false.
        val bean = JsonUtils.fromJson(cache, HBAdSourcesBean::class.java) ?: return false
        return selectCreative(bean, null) { _, message -> message.logd() }
    }

    /** 保存广告展示次数 */
    fun saveTip(id: String?) {
        id ?: return
        // Assigning the delegated property writes the new count back to Preference.
        var times: Int by Preference("$HB_AD_SPLASH_TIMES$id", 0)
        times = times + 1
        "当前广告展示次数time:$times".logd()
    }

    /**
     * 判断当前广告素材是否未超过展示上限
     */
    private fun isTodayShow(id: String?, maxTimes: Int? = 0): Boolean {
        // A null cap counts as over the limit. With a cap of 3, counts 0 to 2 pass and 3 fails.
        if (id == null || maxTimes == null) return false
        val times: Int by Preference("$HB_AD_SPLASH_TIMES$id", 0)
        return times < maxTimes
    }

    /** 选择可用的创意 */
    fun selectCreative(
        adSourcesBean: HBAdSourcesBean?,
        success: ((HBAdCreativeBean) -> Unit)?,
        error: ((Int, String) -> Unit)?
    ): Boolean {
        // 筛选处于活动时间内的素材
        val list = adSourcesBean?.creative?.filter {
            val displayPeriod = it.ext?.displayPeriod ?: arrayListOf()
            // Holds when some period covers now, because find then returns that period. Otherwise
            // find returns null, which the list does not hold.
            displayPeriod.contains(displayPeriod.find { period ->
                val start = DateFormatUtil.dateToStamp(period.start)
                val end = DateFormatUtil.dateToStamp(period.end)
                val currentTimeMillis = System.currentTimeMillis()
                // The range includes both ends.
                currentTimeMillis in start..end
            })
        }
        // A null bean or one with no creatives also ends here with code 6.
        if (list.isNullOrEmpty()) {
            error?.invoke(6, "不在活动生效时间范围内")
            return false
        }
        // 选出第一个未超过展示上限的素材
        val bean = list.find { isTodayShow(it.id, it.ext?.capFrequency) }
        if (bean == null) {
            error?.invoke(4, "超过疲劳度限制")
            return false
        }
        success?.invoke(bean)
        return true
    }
}
