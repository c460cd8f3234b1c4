/*
 * Holds the state of one download and keeps it in step with the file on disk. The target path
 * comes from the download folder plus the last URL segment, and the byte count is re-read from
 * that file. Each added chunk updates a percentage and posts message 10, so the inherited
 * observers are notified on the main thread.
 */
package com.cytavel.versionupdate.module.downloader.plug

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.cytavel.versionupdate.module.downloader.plug.adapter.BaseObserveAdapter

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * 下载模型类
 *
 */
class DownloadModel : BaseObserveAdapter() {
    var state = 0
    var fileName: String? = null
    var cacheId = ""
    var downloadUrl = ""
    private var sdFile: String? = null
    var progress = 0
    var totalLength: Long = 0
    internal var downloadLength: Long = 0
    private var suffixName: String? = null
    private var downloadFolder:String
    // Message 10 refreshes the observers on the main thread
    private val handler = Handler(Looper.getMainLooper(),Handler.Callback {
        if (it.what == 10) {
            notifyDataChange()
        }
        return@Callback true
    })

    init {
        val downloadConfig: DownloadConfig? = DownloadManager.getDownloadConfig()
        val defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator
        // Uses the configured folder unless it is null or blank, otherwise the public Downloads
        // directory with a trailing separator.
        downloadFolder = (downloadConfig?.downloadFolder?.takeIf { folder -> !folder.isNullOrBlank() }
            ?: defaultDir) as String
    }

    fun setDownloadLength(downloadLength: Long) {
        this.downloadLength = downloadLength
    }

    // Derives the file name and extension from the URL; an explicit suffix name takes precedence
    private fun getSuffix(downloadUrl: String): String? {
        var url = downloadUrl
        try {
            url = URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val p =
            Pattern.compile("[\\w]+[\\.](" + "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|txt|html|zip|java|doc" + ")")
        val m = p.matcher(url)
        var text: String = ""
        // Only the last match counts: for a decoded URL ending in /a/setup.apk, text is setup.apk,
        // giving the name setup and the suffix .apk.
        while (m.find()) {
            text = m.group()
        }
        val suffix: String
        if (!TextUtils.isEmpty(text)) {
            this.fileName = if (TextUtils.isEmpty(this.fileName)) {
                text.substring(0, text.indexOf("."))
            } else {
                this.fileName
            }
            suffix = text.substring(text.indexOf("."), text.length)
        } else {
            // Without a known extension, the name falls back to a fixed placeholder and the suffix
            // to .temp, unless fileName was already set.
            this.fileName = if (TextUtils.isEmpty(this.fileName)) {
                "未知文件"
            } else {
                this.fileName
            }
            suffix = ".temp"
        }
        return if (!TextUtils.isEmpty(suffixName)) suffixName else suffix
    }

    fun setSuffixName(suffixName: String) {
        this.suffixName = suffixName
    }

    fun setDownloadFolder(folder: String?) {
        this.downloadFolder = folder.toString()
    }

    fun getSdCardFile(): String? {
        // The path is computed once and cached; for a URL ending in /app.apk it is downloadFolder
        // followed directly by app.apk.
        if (TextUtils.isEmpty(sdFile)) {
          sdFile = this.downloadFolder + this.downloadUrl.substringAfterLast("/")
        }
        return sdFile
    }

    fun deleteFile() {
        File(getSdCardFile()).delete()
    }


    fun getDownloadLength(): Long {
        try {
            val file = File(getSdCardFile())
            // Syncs the counter to the real file size, so a missing file resets it to 0; on an
            // exception the earlier value is returned.
            this.downloadLength = if (!file.exists()) 0 else file.length()
            return this.downloadLength
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this.downloadLength
    }

    fun addDownloadLength(length: Int) {
        this.downloadLength += length.toLong()
        // Example: 995 of 1000 bytes gives 99.5, which rounds to 100, so progress is not updated
        // and no message is sent until the length equals totalLength exactly.
        val f = this.downloadLength * 100.0f / this.totalLength
        val i = Math.round(f)
        if (i < 100) {
            this.progress = i
        } else if (this.downloadLength == this.totalLength) {
            this.progress = 100
        } else {
            return
        }
        handler.sendEmptyMessage(10)
    }

    fun check(): Boolean {
        val length = getDownloadLength()
        // Complete only when the on-disk size matches a nonzero totalLength and the file exists.
        return length == this.totalLength && this.totalLength != 0L && File(getSdCardFile()).exists()
    }

}
