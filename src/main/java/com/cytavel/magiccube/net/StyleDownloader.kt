/*
 * Downloads style files over HTTP and hands each result to every listener waiting on the same URL
 * with its query string removed, so concurrent requests for one style share a single download.
 * Each call first registers a DownloadTask under that key while holding the downloader's lock. The
 * first caller runs the request, and later callers only join its list. The body is checked against
 * the md5 query parameter, and the supportVersion parameter is compared with the app version. The
 * whole task list is then removed under the lock and told of success or an error code, on the
 * calling thread in downloadStyleSync or on an IO coroutine in downloadStyle.
 */
package com.cytavel.magiccube.net

import android.net.Uri
import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.net.api.StyleDownloadService
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.AppBasicInfoUtils
import com.cytavel.magiccube.utils.EncryptUtils
import com.cytavel.magiccube.v2.ext.logD
import com.cytavel.publicbundle.logger.Logger
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 样式下载器
 *
 */
class StyleDownloader {
    /**
     * Pending tasks per stripped URL; a key is present only while a download for it is registered,
     * and its list holds every listener waiting for that result.
     */
    val styleMap by lazy {
        ConcurrentHashMap<String, ArrayList<DownloadTask>>()
    }
    /**
     * Built on first use from BaseConfig and shared by both download paths.
     */
    val okHttpClient: OkHttpClient by lazy {
        val baseConfig = BaseConfig()
        val client = baseConfig.newHttpClient()
        client
    }

    /**
     * Cached Retrofit service, filled in lazily by getStyleDownloadService.
     */
    private var styleDownloadService: StyleDownloadService? = null

    interface StyleDownloadListener {

        fun onSuccess(orgUrl: String, content: String)

        fun onError(orgUrl: String, errorCode: Int)
    }

    /**
     * One waiting caller: its listener and, only for the task that runs the fetch, the OkHttp call
     * that cancelDownload can abort.
     */
    inner class DownloadTask {
        var listener: StyleDownloadListener? = null
        var call: Call? = null
    }

    /**
     * 同步下载样式文件
     */
    fun downloadStyleSync(orgUrl: String, listener: StyleDownloadListener) {
        val url = stripQueryString(orgUrl)
        if (url == null) {
            listener.onError(orgUrl, DSLParser.ErrorCode.STYLE_NULL)
            return
        }
        val job = DownloadTask()//下载任务
        job.listener = listener
        // Checking and inserting under one lock makes exactly one caller the owner of the fetch; a
        // caller that finds the key present just appends its task and returns, to be notified when
        // the owner finishes.
        synchronized(this) {
            if (styleMap.containsKey(url)) {
                styleMap[url]?.add(job)
                return
            } else {
                val list = ArrayList<DownloadTask>()
                list.add(job)
                styleMap[url] = list
            }
        }

        var inputStream: InputStream? = null
        var inputStreamPeek: InputStream? = null
        try {
            val request = Request.Builder().url(url).build()//创建Request 对象
            val call = okHttpClient.newCall(request)//得到Call 对象
            // Stored on the task so cancelDownload can cancel this request while execute blocks.
            job.call = call
            val byteArrayOutputStream = ByteArrayOutputStream()
            val response = call.execute()
            val bodyStream = response.body()!!.byteStream()
            var len: Int
            val BUFFER_SIZE = 1024
            val buf = ByteArray(BUFFER_SIZE)
            // Copies the whole body into memory in 1024-byte chunks; read returns -1 at end of
            // stream.
            while (bodyStream.read(buf).also { len = it } > -1) {
                byteArrayOutputStream.write(buf, 0, len)
            }
            byteArrayOutputStream.flush()
            bodyStream.close()

            // Two streams over separate copies of the same bytes: one is decoded as text, the
            // other is hashed for the md5 check.
            inputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            inputStreamPeek = null
            inputStreamPeek = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            var bufferedReader: BufferedReader? = null
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuffer()
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                sb.append(line)
            }
            val json = sb.toString()
            // The original URL is passed here, not the stripped key, because md5 and
            // supportVersion are read from its query string.
            if (verifyMd5(orgUrl, inputStreamPeek.readBytes())) {
                Logger.debug("MD5验证成功")
                if (isSupportVersion(orgUrl)) {
                    logD("downloadStyleSync 下载成功：$url")
                    // Removing the key under the lock closes the shared download: callers arriving
                    // afterwards start a new fetch instead of joining a list that is no longer
                    // notified.
                    val list = synchronized(this) {
                        styleMap.remove(url)
                    }
                    list?.forEach {
                        // The elvis return only skips tasks that have no listener.
                        it.listener?.onSuccess(orgUrl, json) ?: return@forEach
                    }
                } else {
                    val list = synchronized(this) {
                        styleMap.remove(url)
                    }
                    list?.forEach {
                        it.listener?.onError(orgUrl, DSLParser.ErrorCode.STYLE_VERSION_NOT_SUPPORT) ?: return@forEach
                    }
                }
            } else {
                Logger.debug("MD5验证失败")
                val list = synchronized(this) {
                    styleMap.remove(url)
                }
                list?.forEach {
                    it.listener?.onError(orgUrl, DSLParser.ErrorCode.STYLE_MD5_ERROR) ?: return@forEach
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // takeTasks removes the list only if this job is still in it, so after cancelDownload
            // has taken the entry, or a newer download owns the key, these listeners are not
            // notified again and another fetch's list is left alone.
            val list = takeTasks(url, job)
            list?.forEach {
                it.listener?.onError(orgUrl, DSLParser.ErrorCode.STYLE_MD5_ERROR) ?: return@forEach
            }
        } finally {
            // The in-memory streams are closed whether the fetch finished or threw.
            inputStream?.close()
            inputStreamPeek?.close()
        }
    }

    /**
     * True while a download for the stripped URL is registered, whatever query string the caller
     * passes.
     */
    fun isDownloading(url: String): Boolean {
        val u = stripQueryString(url)
        return u != null && styleMap.containsKey(u)
    }

    /**
     * 验证md5
     */
    fun verifyMd5(orgUrl: String, json: ByteArray): Boolean {
        // The expected hash is the md5 query parameter upper-cased; a missing parameter gives
        // null, which never equals the computed string.
        val md5 = Uri.parse(orgUrl).getQueryParameter("md5")?.uppercase(Locale.getDefault())
        if (md5 == EncryptUtils.md5ToHexString(json)) {
            return true
        }
        return false
    }

    /**
     * Removes the whole entry, cancels each stored call and reports STYLE_CANCEL_BYUSER to every
     * listener; joined tasks hold no call, so only the owner's request is cancelled.
     */
    fun cancelDownload(orgUrl: String) {
        val url = stripQueryString(orgUrl)
        val list = styleMap[url]
        styleMap.remove(url)
        list?.forEach {
            it.call?.cancel()
            it.listener?.onError(orgUrl, DSLParser.ErrorCode.STYLE_CANCEL_BYUSER) ?: return@forEach
        }
    }

    // Removes the entry for url only while it still holds this job's list.
    private fun takeTasks(url: String, job: DownloadTask): ArrayList<DownloadTask>? = synchronized(this) {
        // contains matches by identity, as DownloadTask does not override equals.
        if (styleMap[url]?.contains(job) == true) styleMap.remove(url) else null
    }

    /**
     * Same registration, verification and notification as downloadStyleSync, but it returns right
     * after registering, and the fetch and all listener calls happen on a Dispatchers.IO thread.
     */
    fun downloadStyle(orgUrl: String, listener: StyleDownloadListener) {

        val url = stripQueryString(orgUrl)
        if (url == null) {
            listener.onError(orgUrl, DSLParser.ErrorCode.STYLE_NULL)
            return
        }
        val job = DownloadTask()
        job.listener = listener
        // joined and removed under one lock, as downloadStyleSync does
        synchronized(this) {
            if (styleMap.containsKey(url)) {
                styleMap[url]?.add(job)
                return
            } else {
                val list = ArrayList<DownloadTask>()
                list.add(job)
                styleMap[url] = list
            }
        }

        // GlobalScope ties the job to no lifecycle; it ends only when the request completes, fails
        // or is cancelled through the stored call.
        GlobalScope.launch(Dispatchers.IO) {
            var inputStream: InputStream? = null
            var inputStreamPeek: InputStream? = null
            try {
                val request = Request.Builder().url(url).build()//创建Request 对象
                val call = okHttpClient.newCall(request)//得到Call 对象
                job.call = call
                val byteArrayOutputStream = ByteArrayOutputStream()
                val response = call.execute()
                val bodyStream = response.body()!!.byteStream()
                var len: Int
                val BUFFER_SIZE = 1024
                val buf = ByteArray(BUFFER_SIZE)
                while (bodyStream.read(buf).also { len = it } > -1) {
                    byteArrayOutputStream.write(buf, 0, len)
                }
                byteArrayOutputStream.flush()
                bodyStream.close()

                inputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                inputStreamPeek = null
                inputStreamPeek = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                var bufferedReader: BufferedReader? = null
                bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val sb = StringBuffer()
                var line: String? = ""
                while (bufferedReader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                val json = sb.toString()
                if (verifyMd5(orgUrl, inputStreamPeek.readBytes())) {
                    Logger.debug("MD5验证成功")
                    if (isSupportVersion(orgUrl)) {
                        // this@StyleDownloader locks the downloader itself, the same monitor
                        // downloadStyleSync and takeTasks use; plain this inside launch would be
                        // the coroutine scope.
                        val list = synchronized(this@StyleDownloader) { styleMap.remove(url) }
                        logD("downloadStyle 下载成功：$url")
                        list?.forEach {
                            it.listener?.onSuccess(orgUrl, json) ?: return@forEach
                        }
                    } else {
                        val list = synchronized(this@StyleDownloader) { styleMap.remove(url) }
                        list?.forEach {
                            it.listener?.onError(orgUrl, DSLParser.ErrorCode.STYLE_VERSION_NOT_SUPPORT) ?: return@forEach
                        }
                    }
                } else {
                    Logger.debug("MD5验证失败")
                    val list = synchronized(this@StyleDownloader) { styleMap.remove(url) }
                    list?.forEach {
                        it.listener?.onError(orgUrl, DSLParser.ErrorCode.STYLE_MD5_ERROR) ?: return@forEach
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                val list = takeTasks(url, job)
                list?.forEach {
                    it.listener?.onError(orgUrl, DSLParser.ErrorCode.STYLE_MD5_ERROR) ?: return@forEach
                }
            } finally {
                inputStream?.close()
                inputStreamPeek?.close()
            }

        }
    }

    /**
     * Creates the Retrofit service on the first call and returns the cached instance afterwards.
     */
    fun getStyleDownloadService(): StyleDownloadService {
        if (styleDownloadService == null) {
            styleDownloadService = BaseConfig().getRetrofit().create(StyleDownloadService::class.java)
        }
        return styleDownloadService!!
    }

    /**
     * 去掉url中的查询参数
     */
    fun stripQueryString(orgUrl: String): String? {
        var url: String? = null
        try {
            url = orgUrl.split("?")[0]
        } catch (e: Exception) {
            Logger.error("DSL问题" + e.message)
        }
        return url
    }

    fun isSupportVersion(orgUrl: String): Boolean {
        val querParam = Uri.parse(orgUrl)
        // A missing supportVersion parameter yields null, which isAppVersionAtLeast treats as
        // unsupported.
        val supportVersion = querParam.getQueryParameter("supportVersion")?.uppercase(Locale.getDefault())
        return isAppVersionAtLeast(supportVersion)
    }

    /**
     * Compares dotted versions part by part from the left. The first part where the app is higher
     * returns true, a lower one returns false, and equal parts move on. E.g. app 2.3.1 vs 2.3.0:
     * 2=2, 3=3, 1>0, true; app 2.2.9 vs 2.3: 2=2, 2<3, false. If all compared parts are equal the
     * result is true, so app 2.3 against 2.3.0 passes. A non-numeric part makes toInt throw
     * NumberFormatException, which the download paths catch as a failure.
     */
    fun isAppVersionAtLeast(supportVersion: String?): Boolean {
        // Without a context the app version cannot be read, so the style is treated as
        // unsupported.
        if (StyleManager.context == null || supportVersion == null) {
            return false
        }
        val appVersion = AppBasicInfoUtils.getAppVersionName(StyleManager.context!!).split(".")
        val supportVersions = supportVersion.split(".")

        var i = 0
        appVersion.forEach {

            if (supportVersions.size > i) {
                if (it.toInt() >= supportVersions[i].toInt()) {
                    if (it.toInt() == supportVersions[i].toInt()) {
                        i++
                    } else {
                        return true
                    }
                } else {
                    return false
                }
            }
        }

        return true
    }
}
