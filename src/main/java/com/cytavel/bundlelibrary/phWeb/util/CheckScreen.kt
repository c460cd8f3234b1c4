/*
 * Detects blank (white-screen) web pages. A config-center JSON list is matched against the page
 * URL, and the first match schedules a delayed capture of the layout on the given Handler. The
 * captured bitmap is scanned for blank areas, and the result is reported as a tracking event,
 * optionally after the screenshot is uploaded. Control passes checkWhiteScreen → scheduleCheck →
 * captureWebLayout → checkAndUpload → reportWhiteScreen. captureWebLayout stores its verdict in
 * the top-level whiteScreenStatus, and checkAndUpload reads that field when it reports.
 */
package com.cytavel.bundlelibrary.phWeb.util

import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.cytavel.bundlelibrary.imgupload.model.FileUploadService
import com.cytavel.bundlelibrary.imgupload.model.api.FileUploadRequest
import com.cytavel.bundlelibrary.phWeb.PhWebFragment
import com.cytavel.bundlelibrary.web.hybrid.model.WhiteScreenModel
import com.cytavel.bundlelibrary.web.net.WebNetClient
import com.cytavel.bundlelibrary.web.util.encode2JpegAsync
import com.cytavel.bundlelibrary.web.util.searchBlankAreaScaled
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

const val tag: String = "PhWebFragment"
/**
 * Is 0 when the scan's first result is true and 1 when it is false; it stays -1 until a capture
 * has run, and it is shared by all checks.
 */
var whiteScreenStatus: Int = -1
/**
 * scheduleCheck sets this from the matched entry's interval, even when that interval is then
 * rejected.
 */
var screenInterval: Int = 0

/**
 * 根据相关配置判断当前url是否需要检测白屏 ?
 */
fun checkWhiteScreen(url: String, handler: Handler?, webLayout: View, progress: Int) {
    // A blank URL or a missing Handler skips the check, and parse or config errors below are only
    // logged.
    if (url.trim().isEmpty() || handler == null) return
    try {
        val configStr = ConfigCenterManager
            .getInstanceOrThrow()
            .getModuleConfigAccessor(WebConfigCenter.hitchModule)
            .getString("offline_check_white_5_60_0", null)
        if (configStr != null) {
            val gson = Gson()
            val checkListJsonArray: JsonArray = JsonParser().parse(configStr).asJsonArray
            val list: MutableList<WhiteScreenModel> = mutableListOf()
            checkListJsonArray.forEach {
                list.add(gson.fromJson(it, WhiteScreenModel::class.java))
            }
            if (list.isEmpty()) return
            for (index in 0..list.size - 1) {
                // Matches by substring, so the first entry whose url occurs anywhere in the page
                // URL wins, and later entries are ignored.
                if (url.contains(list[index].url)) {
                    scheduleCheck(url, list[index], handler, webLayout, progress)
                    break
                }
            }
        }
    } catch (e: Exception) {
        Logger.errorTagged(tag, "get white screen info exception")
    }
}

/**
 * 添加到Handler 延迟执行
 */
fun scheduleCheck(url: String, whiteScreenItem: WhiteScreenModel, handler: Handler, webLayout: View, progress: Int) {
    try {
        screenInterval = whiteScreenItem.settings.interval
        // A non-positive interval or divide cancels the check.
        if (whiteScreenItem.settings.interval <= 0 || whiteScreenItem.settings.divide <= 0) return
        // The interval is in seconds: an interval of 3 posts the capture 3000 ms later.
        handler.postDelayed({
            whiteScreenItem.run {
                captureWebLayout(webLayout, this, url, progress)
            }
        }, whiteScreenItem.settings.interval * 1000L)
    } catch (e: Exception) {
        Log.e(tag, "check white screen exception")
    }
}

/**
 * 针对H5提取位图分析
 */
private fun captureWebLayout(webLayout: View, whiteScreenItem: WhiteScreenModel, url: String, progress: Int) {
    webLayout.isDrawingCacheEnabled = true
    val drawingCache = webLayout.drawingCache
    // 分析当前H5是否为白屏
    val result = searchBlankAreaScaled(
        drawingCache,
        whiteScreenItem.settings.count,
        whiteScreenItem.settings.scale,
        whiteScreenItem.settings.divide,
        whiteScreenItem.settings.rate
    )
    // checkAndUpload and its upload callback read this shared field rather than a parameter.
    whiteScreenStatus = if (result.component1()) 0 else 1
    // 上报数据给UBT
    checkAndUpload(url, result.second, whiteScreenItem.settings.interval, drawingCache, progress)
}

/**
 * 开关打开时先上传截图再上报，否则直接上报
 */
fun checkAndUpload(url: String, rate: Int, interval: Int, webLayoutBitmap: Bitmap, progress: Int) {
    // With the flag off, the event is sent at once with an empty image URL.
    if (!WebConfigCenter.isUploadImageTestEnabled()) {
        reportWhiteScreen(url, whiteScreenStatus, rate, interval, "", progress)
    } else {
        // Encodes and uploads on the io scheduler. The report, with the returned URL, runs only on
        // success, and a failed encode or upload is only logged, with no report.
        encode2JpegAsync(webLayoutBitmap).flatMap {
            WebNetClient.createService(
                FileUploadService::class.java
            ).uploadFile(FileUploadRequest("", 4, it))
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(Consumer {
            reportWhiteScreen(url, whiteScreenStatus, rate, interval, it.data.url, progress)
            Logger.errorTagged(tag, it.data.url)
        }) {
            Logger.errorTagged(tag, "upload image error")
        }
    }
}

/**
 * 上报白屏事件给UBT
 */
fun reportWhiteScreen(url: String, status: Int, rate: Int, interval: Int, imageUrl: String, progress: Int) {
    val event = BasePointUbtEvent("hitch_offline_h5_empty_expose", "hitch")
    event.putBusinessInfo("hitch_hybrid_white_url", url)
    event.putBusinessInfo("hitch_hybrid_white_image_url", imageUrl)
    Logger.errorTagged(tag, "imageUrl: $imageUrl")
    //白屏成功： status = 0, 白屏失败： status = 1, 默认值： status = -1
    event.putBusinessInfo("hitch_hybrid_wihte_status", status)
    event.putBusinessInfo("hitch_hybrid_white_offline_status", progress)
    event.putBusinessInfo("hitch_hybrid_white_rate", rate)
    event.putBusinessInfo("hitch_hybrid_white_interval", interval)
    HiUBT.getInstance().trackEvent(event)
    // After tracking, invokePendingCallback is called on a newly constructed PhWebFragment.
    PhWebFragment().invokePendingCallback()
}
