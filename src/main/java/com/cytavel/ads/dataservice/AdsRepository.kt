/*
 * Loads ad content for a set of ad unit ids by reading the cache, fetching from the network, or
 * wrapping partner data supplied by the caller, chosen by the Tactics passed to loadAds. Every
 * path returns a HiResponse wrapping HBAdContent, or null when nothing is available. Network
 * sources are filtered to the requested impression ids, each creative is prepared by preFormat,
 * and the filtered sources are cached when openCache is set. HBAdContentCache is the only state
 * shared between calls.
 */
package com.cytavel.ads.dataservice

import com.cytavel.ads.base.viewmodel.BaseRepository
import com.cytavel.ads.dataservice.datacache.HBAdContentCache
import com.cytavel.ads.dataservice.datafetcher.HBAdContentFetcher
import com.cytavel.ads.dataservice.datafetcher.request.HBAdRequest
import com.cytavel.ads.dataservice.model.HBAdContent
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.imodeladapter.HBModelAdapterManager
import com.cytavel.networking.http.core.HiResponse

object AdsRepository : BaseRepository() {

    /**
     * Wraps cached sources in a code-0 response, or returns null when the cache holds nothing, so
     * callers can fall through to the network.
     */
    private suspend fun getCacheAdsData(request: HBAdRequest): HiResponse<HBAdContent>? {
        val adContentArray = HBAdContentCache.contentForRequest(request)
        return if (adContentArray != null && adContentArray.isNotEmpty()) {
            HiResponse(0, "", HBAdContent(adContentArray))
        } else null
    }

    private suspend fun getNetAdsData(
        request: HBAdRequest,
        openCache: Boolean
    ): HiResponse<HBAdContent>? {
        var response: HiResponse<HBAdContent>? = null
        try {
            response = HBAdContentFetcher.fetchRequest(request)
            if (response == null) return null
            // A failed response is returned as is, with no filtering, formatting or cache change.
            if (!response.isSuccess) return response
            // Filtering only decides what gets formatted and cached; the returned response keeps
            // its full adm list. For impIds [a, b] and adm impids [a, c], only the source with
            // impid a is kept.
            var sources = response.data?.adm?.filter {
                request.impIds.contains(it.impid)
            }
            // When nothing matches and caching is on, this request's cache entry is removed
            // instead of being written.
            if (sources.isNullOrEmpty()) {
                if (openCache) {
                    HBAdContentCache.removeForRequest(request)
                }
                return response
            }
            sources.forEach { sourcesBean ->
                sourcesBean.creative?.forEach {
                    preFormat(it)
                }
            }
            if (openCache) {
                HBAdContentCache.cacheContents(sources)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    private suspend fun getPlaceholderData(
        request: HBAdRequest,
        placeholderData: HBAdSourcesBean?
    ): HiResponse<HBAdContent>? {
        if (placeholderData == null) return null
        val adSource = ArrayList<HBAdSourcesBean>()
        placeholderData.creative?.forEach { preFormat(it) }
        adSource += placeholderData
        return HiResponse(0, "", HBAdContent(adSource))
    }

    /**
     * Changes the creative in place: copies id into the tracker, builds modeSegment through the
     * advertiser's adapter (null when there is no adapter), and sets _styleId to an empty string
     * when templateGuid is null.
     */
    private fun preFormat(adCreativeBean: HBAdCreativeBean) {
        adCreativeBean.tracker?.create_id = adCreativeBean.id
        val modelAdapter =
            HBModelAdapterManager.getIModeAdapter(adCreativeBean.advertiser)
        adCreativeBean.modeSegment = modelAdapter?.getModelBean(
            adCreativeBean.templateId,
            adCreativeBean.segment
        )
        adCreativeBean.segment?.put("_styleId", adCreativeBean.templateGuid ?: "")
    }

    fun hasCache(adUnitId: String?): Boolean {
        if (adUnitId.isNullOrBlank()) {
            return false
        }
        return HBAdContentCache.hasCache(adUnitId)
    }

    suspend fun loadAds(
        tactics: Tactics,
        openCache: Boolean,
        extras: Map<String, Any>?,
        partnerData: HBAdSourcesBean? = null,
        vararg adUnitId: String
    ): HiResponse<HBAdContent>? {
        val request = HBAdRequest(extras, *adUnitId)
        return when (tactics) {
            Tactics.ReadCache -> getCacheAdsData(request)
            Tactics.ReadNet, Tactics.ReadNetAndCache -> getNetAdsData(request, openCache)
            // The network is queried only when the cache lookup returns null.
            Tactics.ReadCacheAndNet -> getCacheAdsData(request) ?: getNetAdsData(
                request,
                openCache
            )
            Tactics.ReadPartner -> getPlaceholderData(request, partnerData)
        }
    }

    fun syncLoadCacheData(adUnitId: String?): HBAdSourcesBean? {
        // A null or blank id returns null without reading the cache.
        if (adUnitId.isNullOrBlank()) return null
        return HBAdContentCache.syncLoadCacheData(adUnitId)
    }

}
