/*
 * Holds the announcement list for one scene and reports each load to a single listener. If
 * cacheFirst is set, start reads the per-scene cache and also fetches from the network. The cache
 * result is applied only while remoteLoaded is false, so a remote success that lands first wins.
 * Both loads run on GlobalScope coroutines that write announcements.
 */
package com.cytavel.library.announcement

import android.content.Context
import com.cytavel.library.announcement.model.AnnouncementModel
import com.cytavel.library.announcement.model.AnnouncementRequest
import com.cytavel.library.announcement.model.AnnouncementResp
import com.cytavel.library.announcement.service.AnnouncementNetService
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.createService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataQueue(
    var scene: Int,
    var cacheFirst: Boolean = false
) {

    /**
     * Null only after clearAnnouncements, when getSize returns 0 and getAnnouncement returns null.
     */
    private var announcements: List<AnnouncementModel>? = emptyList()
    /**
     * Set once a remote fetch succeeds, so a cache read that finishes later is dropped.
     */
    var remoteLoaded = false
    var cacheHelper: CacheHelper? = null
    var listener: IDataLoadListener? = null

    fun getAnnouncement(index: Int): AnnouncementModel? {
        val data = announcements
        if (data == null || data.isEmpty()) return null
        // An out-of-range index falls back to the first item: index 5 on a 3-item list returns
        // item 0.
        return if (data.size <= index) {
            data[0]
        } else {
            data[index]
        }
    }

    fun getSize() = announcements?.size ?: 0

    fun start(context: Context) {
        // The helper is created on first start and kept, so later start calls reuse it.
        if (cacheFirst && cacheHelper == null) {
            cacheHelper = CacheHelper(context)
        }

        if (cacheFirst) {
            loadCache()
        }

        fetchRemoteData()
    }

    private fun loadCache() {
        GlobalScope.launch(Dispatchers.Default) {
            val cached = cacheHelper?.getCachedList(scene)
            withContext(Dispatchers.IO) {
                if (!remoteLoaded) {
                    // 如果远程没加载出来，就把缓存里的数据先报出去了
                    announcements = cached
                    listener?.onSuccess(cached)
                }
            }
        }
    }

    private fun saveCache(listData: List<AnnouncementModel>?) {
        if (cacheFirst && cacheHelper != null) {
            GlobalScope.launch(Dispatchers.Default) {
                cacheHelper?.saveList(scene, listData)
            }
        }
    }

    fun clearAnnouncements() {
        announcements = null
    }

    private fun fetchRemoteData() {
        GlobalScope.launch(Dispatchers.IO) {
            val req = AnnouncementRequest()
            req.noticeType = scene
            val call = AnnouncementManager.configuration.retrofit
                .createService<AnnouncementNetService>()
                .fetchAnnouncements(req)
            val resp = call.await()
            if (resp.isSuccess) {
                remoteLoaded = true
                // An empty or null remote list keeps the previous announcements, yet the listener
                // still receives it and it is still written to the cache.
                if (!resp.data?.list.isNullOrEmpty()) {
                    announcements = resp.data?.list
                }
                listener?.onSuccess(resp.data?.list)
                saveCache(resp.data?.list)
            } else {
                // Failure leaves remoteLoaded false, so a pending cache read can still be applied.
                listener?.onFailure()
            }
        }
    }

    interface IDataLoadListener {

        fun onSuccess(data: List<AnnouncementModel>?)

        fun onFailure()

    }

}
