/*
 * Builds and holds one process-wide ExoPlayer disk cache for short videos and reports what it
 * holds. fetchCacheFactory must succeed first: it checks free space, creates the pet_videos
 * directory under the external cache dir, opens a SimpleCache with a least-recently-used evictor
 * and wraps it in a CacheDataSource.Factory that later calls reuse. getCacheStatus and
 * removeCacheByUrl derive keys through that factory's key factory, so they match the keys the data
 * source wrote, and they do nothing while the factory is null. deleteCache clears entries through
 * the open cache, or through SimpleCache.delete when none is open.
 */
package com.hello.petplayer.impl

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.ContentMetadata
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.hello.petplayer.LogUtils
import com.hello.petplayer.ubt.PetVideoUbt
import com.hello.petplayer.ubt.PetVideoUbt.VideoInfo
import com.hello.petplayer.utils.PetCacheUtils
import com.cytavel.publicbundle.logger.Logger
import java.io.File

object PetVideoCacheInstance {

    /**
     * Opened once in fetchCacheFactory, and stays null until a call there passes the space and
     * directory checks.
     */
    private var simpleCache: SimpleCache? = null
    /**
     * Non-null means setup finished, so later calls to fetchCacheFactory return it unchanged and
     * ignore their own context and upstream factory.
     */
    private var cacheFactory: CacheDataSource.Factory? = null
    /**
     * Index database behind simpleCache, which deleteCache also needs for SimpleCache.delete.
     */
    private var databaseProvider: DatabaseProvider? = null
    private var cacheDir: File? = null
    /**
     * Created once and shared by every data source the factory builds; it only logs.
     */
    private var eventListener: CacheDataSource.EventListener? = null

    const val trackLogTag = "直播埋点"

    const val cacheLogTag = "短视频缓存"

    /**
     * Keyed by video URL and changed only through putEventListener and removeEventListener.
     */
    private var eventListeners: HashMap<String, CacheDataSource.EventListener> =
        HashMap<String, CacheDataSource.EventListener>()

    /**
     * Returns null on any setup failure and leaves cacheFactory null, so the next call retries the
     * whole setup; videoInfo is used only to report those failures.
     */
    fun fetchCacheFactory(
        context: Context,
        dataSourceFactory: DataSource.Factory,
        videoInfo: VideoInfo?
    ): DataSource.Factory? {
        if (cacheFactory == null) {
            //获取剩余空间
            PetCacheUtils.getAvailableSpace().let {
                Logger.debugTagged(trackLogTag, "获取剩余空间大小--$it")
                if (TextUtils.isEmpty(it)) {
                    PetVideoUbt.reportError(videoInfo, "100002", "空间不足")
                    return null
                }
                // Any value below 3 * 1024 = 3072 aborts setup, and a string that is not an
                // integer makes toInt throw here.
                if (it.toInt() < 3 * 1024) {
                    PetVideoUbt.reportError(videoInfo, "100002", "空间不足")
                    return null
                }
            }

            try {
                // Exceptions from building or creating the directory are only logged, and the
                // existence check below decides whether setup goes on.
                cacheDir = File(context.externalCacheDir, "pet_videos")
                if (!cacheDir!!.exists()) {
                    cacheDir?.mkdir()
                }
            } catch (e: Exception) {
                Logger.debugTagged(trackLogTag, "----" + e.message)
            }
            // This failure goes through PetVideoUbt.report with code 100001 and status 0, not
            // through reportError as the space checks do.
            if (cacheDir == null || !cacheDir!!.exists()) {
                videoInfo?.errorCode = "100001"
                videoInfo?.errorMsg = "文件缓存目录创建失败"
                videoInfo?.status = 0
                PetVideoUbt.report(videoInfo)
                return null
            }
            Logger.debugTagged(trackLogTag,"缓存目录---${cacheDir?.absolutePath}")
            databaseProvider = StandaloneDatabaseProvider(context)
            // 1024 * 1024 * 1024 = 1,073,741,824 still fits in an Int before widening to Long, and
            // the evictor drops least recently used data once the cache grows past that many
            // bytes.
            val evictor = LeastRecentlyUsedCacheEvictor((1024 * 1024 * 1024).toLong())//1G空间
            // ExoPlayer's SimpleCache locks its folder, so this must be the only SimpleCache on
            // cacheDir in the process.
            simpleCache = SimpleCache(cacheDir!!, evictor, databaseProvider!!)
            if (eventListener == null) {
                eventListener = object : CacheDataSource.EventListener {
                    override fun onCacheIgnored(reason: Int) {
                        Logger.debugTagged(cacheLogTag, "忽略 缓存---$reason")
                    }

                    override fun onCachedBytesRead(
                        cacheSizeBytes: Long,
                        cachedBytesRead: Long
                    ) {
                        Logger.debugTagged(
                            cacheLogTag,
                            "缓存大小:$cacheSizeBytes,读取的缓存字节数:$cachedBytesRead"
                        )
                    }
                }
            }
            // Assigned last, so cacheFactory stays null if any earlier step returns or throws.
            cacheFactory = CacheDataSource.Factory().setCache(simpleCache!!)
                .setUpstreamDataSourceFactory(dataSourceFactory).setEventListener(eventListener)
        }
        return cacheFactory
    }

    /**
     * Null until fetchCacheFactory has succeeded.
     */
    fun getCache(): SimpleCache? {
        return simpleCache
    }

    fun removeEventListener(videoUrl: String) {
        eventListeners.remove(videoUrl)
    }

    fun putEventListener(videoUrl: String, eventListener: CacheDataSource.EventListener) {
        eventListeners[videoUrl] = eventListener
    }


    /**
     * Removes every cached resource through the live SimpleCache when it exists, otherwise through
     * SimpleCache.delete; simpleCache and cacheFactory keep their references and are not rebuilt.
     */
    fun deleteCache() {
        val liveCache = simpleCache
        if (liveCache != null) {
            LogUtils.debug("deleteCache删除视频缓存")
            liveCache.keys.forEach { liveCache.removeResource(it) }
        } else if (null != cacheDir && cacheDir!!.exists() && null != databaseProvider) {
            LogUtils.debug("deleteCache删除视频缓存")
            SimpleCache.delete(cacheDir!!, databaseProvider)
        }
    }

    /**
     * A null or empty URL, or a factory not yet built, makes this a no-op; the statuses before and
     * after removal are only logged.
     */
    fun removeCacheByUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (cacheFactory == null) {
            return
        }
        val status = getCacheStatus(url)
        Logger.debugTagged("街猫视频", "url：$url--缓存状态--$status")

        val uri = Uri.parse(url)
        val cacheKeyFactory = cacheFactory!!.cacheKeyFactory
        // Uses the factory's key factory so the key equals the one CacheDataSource stored for the
        // same URI; with the default key factory that key is the URI string.
        val contentKey = cacheKeyFactory.buildCacheKey(DataSpec(uri))
        simpleCache?.removeResource(contentKey)
        val statusAfterRemove = getCacheStatus(url)
        Logger.debugTagged("街猫视频", "url：$url--删除后缓存状态--$statusAfterRemove")
    }

    //缓存状态 0-无缓存 1-全部缓存 2-部分缓存
    fun getCacheStatus(url: String?): Int {
        // Falls through to 0 when setup has not run or the URL is empty.
        if (cacheFactory != null && simpleCache != null && !TextUtils.isEmpty(url)) {
            val dataSpec = DataSpec(Uri.parse(url))
            val key = cacheFactory!!.cacheKeyFactory.buildCacheKey(dataSpec)

            val contentMetadata = simpleCache!!.getContentMetadata(key)
            // 获取视频的总大小
            val contentLength = ContentMetadata.getContentLength(contentMetadata)
            // ContentMetadata.getContentLength returns C.LENGTH_UNSET (-1) when no length was
            // recorded, so such URLs report 0.
            if (contentLength >= 0) {
                // Counts cached bytes in [0, contentLength): for a length of 5,000,000, 5,000,000
                // cached gives 1, 1,200,000 gives 2 and 0 falls through to 0.
                val cachedBytes = simpleCache!!.getCachedBytes(key, 0, contentLength)
                if (contentLength == cachedBytes) {
                    Logger.debugTagged(cacheLogTag, "---url--" + url + "--全部缓存")
                    return 1
                } else if (cachedBytes > 0) {
                    Logger.debugTagged(
                        cacheLogTag,
                        "---url--" + url + "- 部分缓存--总数:" + contentLength + "---缓存片：" + cachedBytes
                    )
                    return 2
                }
            }
        }
        Logger.debugTagged(cacheLogTag, "---url--" + url + "--无缓存")

        return 0
    }

}
