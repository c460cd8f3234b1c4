package com.cytavel.magiccube

import android.content.Context
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.net.StyleDownloader
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.StyleModelCache
import com.cytavel.magiccube.v2.ext.logD
import com.cytavel.magiccube.v2.ext.logError
import com.cytavel.magiccube.v2.reports.session.SessionResult

/**
 * Card styles of the engine: the app context it reads the app version from, the style texts
 * downloaded ahead, and the loading of a card's style: a parsed style comes from StyleModelCache,
 * a downloaded text from the parser's cache, anything else is downloaded (its url carries the md5
 * and the lowest app version it supports; a text that fails either check is not kept), parsed and
 * cached. Listeners are called on the thread that finished the work.
 */
object StyleManager {

    var context: Context? = null
        private set

    val dsl = DSLParser()

    private val downloader by lazy { StyleDownloader() }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    interface LoadStyleListener {
        fun onComplete(url: String, style: StyleModel)
        fun loadFailure(url: String, errorCode: Int)
    }

    interface IOnLoadViewModelListener {
        fun getLoadStyleParams(): LoadStyleParams
        fun loadCompleted(url: String, style: StyleModel)
        fun loadFailed(url: String, errorCode: Int, message: String)
    }

    fun loadStyle(url: String, listener: LoadStyleListener) {
        load(url, null, { listener.onComplete(url, it) }, { code, _ -> listener.loadFailure(url, code) })
    }

    /**
     * As loadStyle, and the download and parse stages are reported to the params' session.
     */
    fun loadViewModel(listener: IOnLoadViewModelListener) {
        val params = listener.getLoadStyleParams()
        load(params.url, params.sessionResult, { listener.loadCompleted(params.url, it) },
            { code, message -> listener.loadFailed(params.url, code, message) })
    }

    /**
     * Waiting loads of the url end with STYLE_CANCEL_BYUSER.
     */
    fun cancelLoad(url: String) {
        downloader.cancelDownload(url)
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

    /**
     * A style parsed elsewhere (given as text) is kept under the key it is loaded by.
     */
    fun putStyleModel(key: String, styleModel: StyleModel) {
        StyleModelCache.cacheStyleModel(key, styleModel)
    }

    private fun load(
        url: String,
        session: SessionResult?,
        onSuccess: (StyleModel) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        if (url.isBlank()) {
            onFailure(DSLParser.ErrorCode.INVALID_URL, "url is empty")
            return
        }
        val cached = StyleModelCache.getStyleModelByUrl(url)
        if (cached != null && cached.isValidViewModel) {
            cached.isFromCache = true
            onSuccess(cached)
            return
        }
        val text = dsl.getCachedStyle(url)
        if (text != null) {
            parse(url, text, session, onSuccess, onFailure)
            return
        }
        downloader.downloadStyle(url, object : StyleDownloader.StyleDownloadListener {
            override fun onSuccess(orgUrl: String, content: String) {
                session?.reportNetSucceeded()
                dsl.cacheStyle(orgUrl, content)
                parse(orgUrl, content, session, onSuccess, onFailure)
            }

            override fun onError(orgUrl: String, errorCode: Int) {
                onFailure(errorCode, "download failed: $orgUrl")
            }
        })
    }

    private fun parse(
        url: String,
        text: String,
        session: SessionResult?,
        onSuccess: (StyleModel) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        session?.reportParseVmStart()
        val model = StyleModel()
        model.styleString = text
        model.styleUrl = url
        var error: String? = null
        try {
            model.layoutModel = model.parseViewModel()
        } catch (e: Exception) {
            error = e.toString()
        }
        if (!model.isValidViewModel) {
            val message = error ?: "root of the style is no container"
            logError("style $url: $message")
            session?.reportParseVmFailed(DSLParser.ErrorCode.INVALID_STYLE, message)
            onFailure(DSLParser.ErrorCode.INVALID_STYLE, message)
            return
        }
        session?.reportParseVmDone()
        StyleModelCache.cacheStyleModel(url, model)
        onSuccess(model)
    }

}
