/*
 * Stores ad source beans as JSON strings in preferences keyed by each bean's impid, and reads them
 * back by impression id, one at a time or per request. Writes and batch reads switch to the IO
 * dispatcher. Most readers drop beans whose decoded impid is null or empty, so an id with nothing
 * stored yields null or no entry. Removal clears the preference for each impression id a request
 * carries.
 */
package com.cytavel.ads.dataservice.datacache

import com.cytavel.ads.dataservice.datafetcher.request.HBAdRequest
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.ads.utils.delegate.Preference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 首拉缓存 -- 缓存内容数据(HBAdContent)
 * */
internal object HBAdContentCache {
    /**
     * 缓存一条内容
     */
    suspend fun cacheContent(content: HBAdSourcesBean) {
        val key = content.impid
        // The impid is the storage key, so a bean without one is skipped.
        if (key.isNullOrEmpty()) {
            return
        }
        var cache by Preference(key, "")
        withContext(Dispatchers.IO) {
            val json = JsonUtils.toJson(content)
            // If serialization yields null, any value already stored under this key is left as it
            // was.
            json?.let {
                cache = it
            }
        }
    }

    /**
     * 缓存多条内容
     */
    suspend fun cacheContents(contents: List<HBAdSourcesBean>) {
        if (contents.isEmpty()) {
            return
        }
        contents.forEach {
            cacheContent(it)
        }
    }

    /**
     * 根据impId取出自己的内容,如果没有就返回null
     */
    fun contentForImpId(impId: String): HBAdSourcesBean? {
        val cache by Preference(impId, "")
        val content = JsonUtils.fromJson(cache, HBAdSourcesBean::class.java)
        // A decoded bean without an impid counts as absent, so the caller gets null.
        return if (content?.impid.isNullOrEmpty()) {
            null
        } else {
            content
        }
    }

    /**
     * 根据具体请求返回缓存内容
     */
    suspend fun contentForRequest(request: HBAdRequest): List<HBAdSourcesBean> {
        return porcessList(request.impIds)
    }

    /**
     * 根据数组批量读取内容缓存
     */
    suspend fun contentsForRequests(requests: ArrayList<HBAdRequest>): List<HBAdSourcesBean> {
        val list = ArrayList<HBAdSourcesBean>()
        requests.forEach {
            // Results are appended in request order, so an impression id repeated across requests
            // appears once per request.
            val contents = contentForRequest(it)
            if (contents.isNotEmpty()) {
                list.addAll(contents)
            }
        }
        return list
    }

    /**
     * 判断当前impId是否有缓存
     */
    fun hasCache(key: String): Boolean {
        val cache by Preference(key, "")
        // Only checks that the stored text is non-blank; it is not decoded here.
        return !(cache.isBlank())
    }

    suspend fun porcessList(list: ArrayList<String>): ArrayList<HBAdSourcesBean> =
        withContext(Dispatchers.IO) {
            val contents = arrayListOf<HBAdSourcesBean>()
            // Output keeps the order of the ids; for ids [a, b] with only a stored, the result is
            // [beanA].
            list.forEach {
                val cache by Preference(it, "")
                val item = JsonUtils.fromJson(cache, HBAdSourcesBean::class.java)
                item?.let { content ->
                    if (!content.impid.isNullOrEmpty()) {
                        contents.add(content)
                    }
                }
            }
            contents
        }

    /**
     * 删除一条内容缓存
     */
    fun removeForRequest(request: HBAdRequest) {
        request.impIds.forEach {
            Preference.clearPreference(it)
        }
    }

    /**
     * 删除多内容缓存
     */
    fun removeForRequests(requests: ArrayList<HBAdRequest>) {
        requests.forEach {
            removeForRequest(it)
        }
    }

    /**
     * 删除impId内容缓存
     */
    fun removeImpId(impId: String) {
        Preference.clearPreference(impId)
    }

    /**
     * 同步读取key对应的缓存内容
     */
    fun syncLoadCacheData(key: String): HBAdSourcesBean? {
        val cache by Preference(key, "")
        // Unlike contentForImpId, this returns the decoded bean even when its impid is empty.
        return JsonUtils.fromJson(cache, HBAdSourcesBean::class.java)
    }
}
