package com.cytavel.versionupdate.module.downloader.plug

import android.content.Context
import android.content.Intent
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * The resumable APK downloader: keeps one DownloadModel per cache id (restored from and saved to
 * the configured IDownloadDb), runs each download in DownloadService and appends to the file
 * already on disk with an HTTP Range request.
 */
object DownloadManager {

    private const val EXTRA_CACHE_ID = "cacheId"
    private const val BUFFER_SIZE = 8 * 1024

    private var downloadConfig: DownloadConfig? = null

    private val models = ConcurrentHashMap<String, DownloadModel>()

    private val running = ConcurrentHashMap.newKeySet<String>()

    /**
     * Sets the configuration and restores the saved models.
     */
    @JvmStatic
    fun setConfig(config: DownloadConfig) {
        downloadConfig = config
        try {
            config.downloadDb?.getFromDB(config)?.let { models.putAll(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getDownloadConfig(): DownloadConfig? = downloadConfig

    @JvmStatic
    fun getModel(cacheId: String?): DownloadModel? {
        if (cacheId == null) {
            return null
        }
        return models[cacheId]
    }

    /**
     * Makes the model of this download (reusing a saved one of the same cache id) and starts
     * DownloadService on it, unless it is already running or its file is complete.
     */
    @JvmStatic
    fun setDownloadModel(url: String, cacheId: String, context: Context) {
        val model = models[cacheId] ?: DownloadModel().also {
            it.cacheId = cacheId
            models[cacheId] = it
        }
        if (model.downloadUrl != url) {
            model.downloadUrl = url
        }
        if (model.check() || !running.add(cacheId)) {
            return
        }
        model.state = DownloadConstants.DOWNLOADING
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra(EXTRA_CACHE_ID, cacheId)
        context.startService(intent)
    }

    /**
     * Downloads the model's file on the calling thread: the bytes already on disk are kept and only
     * the rest is requested. A failure reaches the model's observers; a pause stops the loop.
     */
    @JvmStatic
    fun startRequest(cacheId: String?) {
        val model = getModel(cacheId) ?: return
        try {
            val config = downloadConfig ?: throw IOException("download not configured")
            val client = config.okHttpClient ?: throw IOException("download not configured")
            val file = File(model.getSdCardFile())
            file.parentFile?.let { if (!it.exists()) it.mkdirs() }
            val existing = model.getDownloadLength()
            val builder = Request.Builder().url(model.downloadUrl)
            if (existing > 0) {
                builder.header("Range", "bytes=$existing-")
            }
            client.newCall(builder.build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("download failed: HTTP " + response.code())
                }
                val body = response.body() ?: throw IOException("download failed: empty body")
                // 206 continues the file; a full answer (200) starts it again.
                val resume = existing > 0 && response.code() == 206
                if (!resume) {
                    model.setDownloadLength(0)
                }
                val bodyLength = body.contentLength()
                model.totalLength = if (bodyLength < 0) 0 else bodyLength + (if (resume) existing else 0)
                model.state = DownloadConstants.DOWNLOADING
                body.byteStream().use { input ->
                    FileOutputStream(file, resume).use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (model.state == DownloadConstants.DOWNLOADING) {
                            val read = input.read(buffer)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                            model.addDownloadLength(read)
                        }
                    }
                }
                if (model.state == DownloadConstants.DOWNLOADING) {
                    if (model.totalLength == 0L) {
                        // Without a length from the server the file is done when the body ends.
                        model.totalLength = model.getDownloadLength()
                        model.addDownloadLength(0)
                    }
                    model.state = DownloadConstants.DOWNLOAD_FINISH
                }
            }
        } catch (e: Exception) {
            model.state = DownloadConstants.DOWNLOAD_PAUSE
            model.notifyException(e)
        } finally {
            running.remove(model.cacheId)
        }
    }

    /**
     * Pauses the download of the model (the running request stops at its next chunk) and drops its
     * observers; the bytes on disk stay for the next start.
     */
    @JvmStatic
    fun stopDownLoad(context: Context, model: DownloadModel?) {
        if (model == null) {
            return
        }
        if (model.state == DownloadConstants.DOWNLOADING) {
            model.state = DownloadConstants.DOWNLOAD_PAUSE
        }
        model.unregisterAll()
        saveOne(model.cacheId)
    }

    @JvmStatic
    fun saveOne(cacheId: String?) {
        val model = getModel(cacheId) ?: return
        downloadConfig?.downloadDb?.saveToDb(model)
    }

    @JvmStatic
    fun saveAll() {
        downloadConfig?.downloadDb?.saveToDb(HashMap(models))
    }
}
