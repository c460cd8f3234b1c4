/*
 * Preloads splash ads in the background: doWork reads an "adUnitId" input, requests ads for that
 * unit from the network and blocks until the request and download step finish. A successful
 * response records, under the unit id plus "_hasAdvert", whether a matching ad source came back.
 * The cache directory is then synced: cached files whose names match no current creative URL are
 * deleted, and the missing ones are downloaded. Each file is named by the absolute hash code of
 * its URL.
 */
package com.cytavel.ads.widget.splash.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cytavel.ads.dataservice.AdsRepository
import com.cytavel.ads.dataservice.Tactics
import com.cytavel.ads.dataservice.model.HBAdContent
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.download.HBDownloadManager
import com.cytavel.ads.ext.logd
import com.cytavel.ads.seeting.Setting
import com.cytavel.ads.utils.delegate.Preference
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * 开屏广告预加载任务：接口预请求、缓存逻辑
 */
class HBSplashLoadDataWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    var context: Context = context

    /**
     * Supplies the coroutine context that runBlocking uses in requestAndDownload.
     */
    private val coroutineSupport by lazy { CoroutineSupport() }

    private val TAG = "HBSplashLoadDataWorker"

    companion object {
        /**
         * Suffix appended to the unit id to form the preference key.
         */
        val HASADV_TAG = "_hasAdvert"
    }

    /**
     * @param adSourcesBean 后台返回的源数据
     * @return 删除过期文件后，还需要下载的文件 url；有素材缺少链接时返回 null
     */
    private fun clearDeprecatedAndExistedFile(adSourcesBean: HBAdSourcesBean?): List<String>? {
        // 获取最新开屏广告创意资源列表，并获取下载链接（最新开屏广告资源链接）
        val creativeList = adSourcesBean?.creative

        val loadList = arrayListOf<String>()
        creativeList?.forEach {
            var loadUrl: String? = it.modeSegment?.image?.url
            if (loadUrl == null) {
                // 没有图片则取视频地址
                loadUrl = it.modeSegment?.video?.videoUrl
                // A creative with neither URL makes the method return null, which startDownWorker
                // treats as an empty list, so nothing is deleted or downloaded.
                if (loadUrl == null) return null
            }

            loadList.add(loadUrl)
        }

        //删除过期文件后，还需要下载的文件 url 列表
        val stillNeedDownloadList: List<String>

        //获取已经缓存下来的资源
        val exLoadList = Setting.PATH?.let { File(it).list() } ?: return loadList

        //根据资源 url 的 hashcode 得到对应的缓存文件名列表
        val loadFileNames = loadList.map { Math.abs(it.hashCode()).toString() }

        //接口已经不再返回的文件资源，即过期资源，需要即刻删除
        exLoadList.subtract(loadFileNames).forEach {
            logd("删除过期文件文件 $it")
            File(Setting.PATH, it).delete()
        }

        // 还需要下载的资源列表
        stillNeedDownloadList = loadList.filter { ad ->
            !exLoadList.contains(
                Math.abs(ad.hashCode()).toString()
            )
        }

        // Example: cached names {A, B} and URLs hashing to {B, C}: A is deleted and only C's URL
        // is returned. If PATH is null or cannot be listed, every URL is returned and nothing is
        // deleted.
        return stillNeedDownloadList
    }

    /**
     * 请求下一次启动的图片
     */
    private fun requestAndDownload(adUnitId: String) = runBlocking(coroutineSupport.coroutineContext) {
        logd("请求开屏广告接口")
        val unitId = mapOf(adUnitId to hashMapOf("preload" to true))
        AdsRepository.loadAds(
            Tactics.ReadNet, true, unitId, null, *arrayOf(adUnitId)
        )?.let {
            if (it.isSuccess) {
                val adContent = (it.data as HBAdContent?)
                // Takes the first source whose impid equals the requested unit id, or null if none
                // matches.
                val sourceBean = adContent?.adm?.firstOrNull { it.impid == adUnitId }
                var cache by Preference(adUnitId + HASADV_TAG, false)
                // Downloading still runs when this is null. An empty creative list then deletes
                // every cached file and downloads nothing.
                cache = sourceBean != null
                startDownWorker(sourceBean)
                true
            } else {
                logd("开屏广告接口失败：errorCode:${it.code}---message:${it.msg}")
                // A failed response or a null result from loadAds makes the worker report failure.
                false
            }
        }
        ?: return@runBlocking false
    }

    /**
     * 下载开屏广告素材
     * @param adSourcesBean 后台返回的源数据
     */
    suspend fun startDownWorker(adSourcesBean: HBAdSourcesBean?) {
        //需要下载的资源url
        val loadFileList = clearDeprecatedAndExistedFile(adSourcesBean)

        if (loadFileList.isNullOrEmpty()) {
            logd("暂无需要下载的素材")
            return
        }

        loadFileList.forEach {
            // Uses the same name derivation that the deletion check compares against.
            HBDownloadManager.downloadFile(it, Math.abs(it.hashCode()).toString())
        }
    }

    override fun doWork(): Result {
        // Without the input, the worker fails before any request is made.
        val adUnitId =
            inputData.getString("adUnitId") ?: return Result.failure()

        return if (requestAndDownload(adUnitId)) Result.success()
        else Result.failure()
    }

}
