package com.cytavel.magiccube

import android.content.Context
import com.cytavel.magiccube.net.StyleDownloader
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.ext.logD
import com.cytavel.magiccube.v2.ext.logError

/**
 * Card styles of the engine: the app context it reads the app version from, and the style texts
 * downloaded ahead (a style url carries the md5 of its text and the lowest app version it
 * supports; a text that fails either check is not kept).
 */
object StyleManager {

    var context: Context? = null
        private set

    val dsl = DSLParser()

    private val downloader by lazy { StyleDownloader() }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Downloads the style texts of the urls not downloaded yet (a url already downloading is
     * joined, not fetched twice); a failed one is only logged.
     */
    fun preload(urls: List<String>) {
        for (url in urls) {
            if (url.isBlank() || dsl.getCachedStyle(url) != null) continue
            downloader.downloadStyle(url, object : StyleDownloader.StyleDownloadListener {
                override fun onSuccess(orgUrl: String, content: String) {
                    dsl.cacheStyle(orgUrl, content)
                    logD("preloaded $orgUrl")
                }

                override fun onError(orgUrl: String, errorCode: Int) {
                    logError("preload $orgUrl failed: $errorCode")
                }
            })
        }
    }
}
