/*
 * Loads ad content for one ad unit through AdsRepository and publishes the matching source to
 * observers through LiveData. loadAd checks the unit id, then sets up quickLaunch callbacks that
 * log the chosen Tactics, set a cache flag and send failures to the optional AdExceptionListener
 * as numeric codes. On success the entry for the unit id passes through the overridable
 * pretreatmentData hook, whose success callback writes it into the LiveData.
 */
package com.cytavel.ads.widget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cytavel.ads.base.AdExceptionListener
import com.cytavel.ads.base.viewmodel.BaseViewModel
import com.cytavel.ads.dataservice.AdsRepository
import com.cytavel.ads.dataservice.Tactics
import com.cytavel.ads.dataservice.model.HBAdContent
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.ext.logd
import kotlinx.coroutines.launch

open class HBAdViewModel : BaseViewModel() {

    /**
     * adsSourcesBean returns this same instance, so outside callers can both observe and set it.
     */
    private val liveData = MutableLiveData<HBAdSourcesBean>()
    val adsSourcesBean: MutableLiveData<HBAdSourcesBean>
        get() = liveData


    //查询是否有缓存
    fun hasCache(adUnitId: String?): Boolean {
        return AdsRepository.hasCache(adUnitId)
    }

    fun loadAd(adUnitId: String?, any: Any?,
               tactics: Tactics,
               adExceptionListener: AdExceptionListener?,
               partnerData: HBAdSourcesBean? = null) {
        // A null or empty id ends the call with code 7 before any request starts.
        if (adUnitId.isNullOrEmpty()) {
            "adUnitId 不能为空!".logd()
            adExceptionListener?.onExceptionListener(7, "adUnitId 不能为空!")
            return
        }
        // Extra data is sent keyed by the unit id; a null argument sends no map at all.
        val map = if (any == null) null else mapOf(adUnitId to any)
        // Captured by both onStart and request, so the request reads whatever onStart has written
        // by the time it runs; only ReadNetAndCache and ReadCacheAndNet set it true.
        var cache = false
        quickLaunch {
            onStart {
                when (tactics) {
                    Tactics.ReadNet -> {
                        "发起网络请求----$adUnitId".logd()
                    }
                    Tactics.ReadNetAndCache -> {
                        "发起网络请求并缓存----$adUnitId".logd()
                        cache = true
                    }
                    Tactics.ReadCache -> {
                        "获取本地缓存----$adUnitId".logd()
                    }
                    Tactics.ReadCacheAndNet -> {
                        "先获取缓存，没有缓存则发起网络请求----$adUnitId".logd()
                        cache = true
                    }
                    Tactics.ReadPartner -> {
                        "加载占位数据----$adUnitId".logd()

                    }
                }

            }
            onSuccess {
                val hbAdContent: HBAdContent? = it
                // Only the first entry whose impid equals the unit id is used; missing content, a
                // missing list or no match all report code 1.
                val adm =
                    hbAdContent?.adm?.firstOrNull { hbAdSourcesBean ->
                        hbAdSourcesBean.impid == adUnitId }

                if (adm == null) {
                    adExceptionListener?.onExceptionListener(1, "接口返回数据为空")
                    return@onSuccess
                }
                viewModelScope.launch {
                    // viewModelScope runs on the main thread, which setting liveData.value
                    // requires.
                    pretreatmentData(adm, { aBean -> liveData.value = aBean },
                        { errorCode, errorMessage -> adExceptionListener?.onExceptionListener(errorCode, errorMessage) })
                }
            }
            onFail { code: Int, message: String? ->
                adExceptionListener?.onExceptionListener(code, message ?: "网络错误")
                "code---:${code},message----:${message}".logd()
            }
            onException {
                adExceptionListener?.onExceptionListener(2, "网络错误")
                it?.localizedMessage?.logd()
            }

            request {
                AdsRepository.loadAds(tactics, cache, map, partnerData, adUnitId)
            }
        }

    }

    /**
     * The default passes the bean through unchanged; overrides can alter it before calling
     * success, or report a code and message through error instead.
     */
    open suspend fun pretreatmentData(
        adSourcesBean: HBAdSourcesBean,
        success: (HBAdSourcesBean) -> Unit,
        error: (Int, String) -> Unit
    ) {
        success(adSourcesBean)
    }

}
