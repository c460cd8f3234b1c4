/*
 * Pre-downloads a set of style URLs and tells a PrefetchListener once every URL has been accounted
 * for. URLs already cached in StyleManager.dsl count as done without a download, others go through
 * the downloader, and a null downloader marks them failed at once. All paths share synchronized
 * result lists and one AtomicInteger, and whichever path brings the count to urls.size fires the
 * callback. With an empty urls array the listener is never called.
 */
package com.cytavel.magiccube.net

import com.cytavel.magiccube.StyleManager
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * 自定义样式资源的预下载，并提供结果通知器
 */
class StylePrefetcher(val urls: Array<String>, val downloader: StyleDownloader?) {

    /**
     * The lists are fields, so a second prefetch call on the same instance reports the earlier
     * call's results as well.
     */
    private val successList = Collections.synchronizedList(arrayListOf<String>())

    private val failList = Collections.synchronizedList(arrayListOf<String>())
    /**
     * 开始下载并监听结果
     */
    fun prefetch(listener: PrefetchListener): Unit {
        // Only the increment that reaches urls.size reports, so each call notifies at most once.
        // With 3 URLs, 1 cached and 2 downloaded, the cached one gives 1, and the later download
        // callback to return 3 reports.
        val atomCount = AtomicInteger(0)
        urls.forEach {
            // Cached URLs count toward completion but appear in neither the success nor the
            // failure array.
            if (StyleManager.dsl.getCachedStyle(it) == null) {
                val styleDownloader = downloader ?: run {
                    failList.add(it)
                    if (atomCount.addAndGet(1) == urls.size) {
                        listener.onCompleteWithFailures(successList.toTypedArray(), failList.toTypedArray())
                    }
                    return@forEach
                }
                styleDownloader.downloadStyle(it, object : StyleDownloader.StyleDownloadListener {
                    override fun onSuccess(url: String, styleStr: String) {
                        successList.add(url)
                        if (atomCount.addAndGet(1) == urls.size) {
                            // Failures recorded earlier by other URLs still switch the result to
                            // onCompleteWithFailures.
                            if (failList.size > 0) {
                                listener.onCompleteWithFailures(successList.toTypedArray(), failList.toTypedArray())
                            } else {
                                listener.onComplete(successList.toTypedArray())
                            }
                        }
                    }

                    // The error code is dropped; only the URL is recorded.
                    override fun onError(url: String, code: Int) {
                        failList.add(url)
                        if (atomCount.addAndGet(1) == urls.size) {
                            listener.onCompleteWithFailures(successList.toTypedArray(), failList.toTypedArray())
                        }
                    }
                })
            } else {
                if (atomCount.addAndGet(1) == urls.size) {
                    if (failList.size > 0) {
                        listener.onCompleteWithFailures(successList.toTypedArray(), failList.toTypedArray())
                    } else {
                        listener.onComplete(successList.toTypedArray())
                    }
                }
            }
        }
    }

    /**
     * 取消下载任务
     */
    fun cancel(): Unit {
        urls.forEach {
            downloader?.cancelDownload(it)
        }
    }

    /**
     * 下载结果通知器
     */
    interface PrefetchListener {
        /**
         * 下载完成时回调
         */
        fun onComplete(success: Array<String>)

        /**
         * 下载完成时回调，并告知失败的任务
         */
        fun onCompleteWithFailures(success: Array<String>, failures: Array<String>)
    }
}
