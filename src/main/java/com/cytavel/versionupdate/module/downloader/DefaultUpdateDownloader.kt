/*
 * Downloads the APK with the system DownloadManager into the public Downloads folder and reports
 * progress and result to the per-call listener and the global listener in appConfig. startDownload
 * enqueues the request, then registers a content observer whose changes trigger a progress query,
 * and a broadcast receiver that checks the final status for this download id. The shared state is
 * the download id, the manager and downloadedAll, which decides whether cancelDownload removes the
 * download. The observer is removed at 100 percent or on cancel, and the receiver removes itself
 * after its matching broadcast.
 */
package com.cytavel.versionupdate.module.downloader

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import com.hello.pet.R
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.listener.OnDownloadUpdateListener
import com.cytavel.versionupdate.module.downloader.plug.DownloadModel
import com.cytavel.versionupdate.utils.UpdateUtils
import java.io.File

/**
 * description: 使用系统DownloadManager的下载器
 */
class DefaultUpdateDownloader(val context: Context) : IUpdateDownloader {

    /**
     * Zero until enqueue returns the id; progress queries and removal use it.
     */
    private var downloadId: Long = 0L

    /**
     * Once progress reaches 100 this stays true until the next enqueue, so cancel no longer
     * removes the finished file.
     */
    private var downloadedAll = false

    private var mDownLoadChangeObserver: DownloadChangeObserver? = null

    private var downloadManager: DownloadManager? = null

    private var mDownloadUpdateListener: OnDownloadUpdateListener? = null

    init {
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a thread with one, and onChange runs on that thread.
        mDownLoadChangeObserver = DownloadChangeObserver(Handler())
    }

    override fun cancelDownload() {
        // Cancel always reports failure to the per-call listener, even after a full download, and
        // it stops progress updates.
        if (!downloadedAll) downloadManager?.remove(downloadId)
        mDownloadUpdateListener?.onDownloadFailed()
        unRegisterDownLoadContentObserver()
    }

    override fun getDownloadCache(updateInfo: UpdateInfo): DownloadModel? {
        // This strategy keeps no cache, so callers always get null.
        return null
    }

    fun removeDownloadUpdateListener() {
        if (this.mDownloadUpdateListener != null) {
            this.mDownloadUpdateListener = null
        }
    }

    fun setDownloadUpdateListener(mDownloadUpdateListener: OnDownloadUpdateListener) {
        this.mDownloadUpdateListener = mDownloadUpdateListener
    }

    override fun startDownload(updateInfo: UpdateInfo, downloadListener: OnDownloadUpdateListener?) {
        // The listener is captured here and also handed to the completion receiver at enqueue
        // time; replacing it later does not reach that receiver.
        mDownloadUpdateListener = downloadListener
        downloadListener?.onStartDownload()
        InitDataHolder.appConfig.onDownloadUpdateListener?.onStartDownload()
        startDownloadByDownloadManager(updateInfo)
    }


    private fun startDownloadByDownloadManager(updateInfo: UpdateInfo) {
        val url = updateInfo.url
        // With an empty url nothing is enqueued and no callback follows onStartDownload.
        if (!TextUtils.isEmpty(url)) {
            //获取系统DownloadManager服务
            downloadManager = context
                .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // 设置下载链接
            val request = DownloadManager.Request(Uri.parse(url))

            // 设置MIME类型
            request.setMimeType("application/vnd.android.package-archive")

            // 设置下载文件存放位置
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, url.substringAfterLast("/")
            )
            request.setTitle(UpdateUtils.getAppName(context))
            request.setDescription(context.getString(R.string.app_update_str_version_update_downloading))
            // The system notification shows during the download and remains after completion.
            request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )

            try {
                // 将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id
                downloadId = downloadManager!!.enqueue(request)
                // Reset for the new download so that cancel can remove it again.
                downloadedAll = false

                // 注册内容观察者，实时显示当前下载进度
                registerDownloadContentObserver()
                /**
                 * 注册接收下载完成状态的广播
                 */

                val downloadCompleteBroadcast: DownloadCompleteReceiver =
                    DownloadCompleteReceiver(downloadId, mDownloadUpdateListener)
                // Only broadcasts from senders holding this permission are delivered; the receiver
                // unregisters itself after seeing its own id.
                context.registerReceiver(
                    downloadCompleteBroadcast, IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE
                    ),
                    "android.permission.ACCESS_DOWNLOAD_MANAGER",
                    null
                )
            } catch (ex: Exception) {
                // A failure to enqueue or register is only printed, and the listeners hear
                // nothing.
                ex.printStackTrace()
            }
        }
    }

    private fun registerDownloadContentObserver() {
        try {
            if (mDownLoadChangeObserver != null) {
                // With the descendants flag set to true, any change under this app's downloads
                // triggers onChange, not just changes for this id.
                context.contentResolver.registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"),
                    true,
                    mDownLoadChangeObserver!!
                )
            }
        } catch (e: Exception) {

        }
    }

    private fun unRegisterDownLoadContentObserver() {
        try {
            if (mDownLoadChangeObserver != null) {
                context.contentResolver.unregisterContentObserver(mDownLoadChangeObserver!!)
            }
        } catch (e: Exception) {
        }
    }


    private fun queryDownloadProgress() {
        val query: DownloadManager.Query = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        try {
            cursor = downloadManager!!.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                val downloaded: Int =
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val amount: Int = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val progress: Int
                // A total of -1 or 0 means the size is not known yet, so nothing is reported.
                if (downloaded < 0 || amount <= 0) {
                    return
                }
                // Float division avoids an integer zero: 2500000 of 10000000 bytes gives 0.25 *
                // 100 = 25.
                progress = (downloaded / amount.toFloat() * 100).toInt()
                // Set before the listeners hear 100, as they may cancel then.
                if (progress >= 100) downloadedAll = true

                mDownloadUpdateListener?.onProgress(progress)
                InitDataHolder.appConfig.onDownloadUpdateListener?.onProgress(progress)

                // No more progress is needed once the download is complete, so the observer is
                // dropped.
                if (progress >= 100) {
                    unRegisterDownLoadContentObserver()
                }
            }
        } catch (e: Exception) {

        } finally {
            // Query errors are swallowed, and the cursor is closed either way.
            cursor?.close()
        }
    }


    private class DownloadCompleteReceiver(
        var downloadId: Long,
        var mDownloadUpdateListener: OnDownloadUpdateListener?
    ) :
        BroadcastReceiver() {


        /**
         * Builds a receiver that reports to no per-call listener, only to the global one.
         */
        constructor(downloadId: Long) : this(downloadId, null)

        override fun onReceive(context: Context, intent: Intent) {
            // This is -1 when the extra is missing.
            val completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val action = intent.action
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                checkStatus(context, completeDownloadId)
            }
        }

        private fun checkStatus(context: Context, completeDownloadId: Long?) {
            // Broadcasts for other downloads are ignored and leave the receiver registered.
            if (completeDownloadId != null && downloadId == completeDownloadId) {
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val query: DownloadManager.Query = DownloadManager.Query()
                query.setFilterById(completeDownloadId)
                val cursor = manager.query(query)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val status =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        val fileUri =
                            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        when (status) {
                            // Non-final states report nothing, yet the receiver still unregisters
                            // below.
                            DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING -> {
                            }
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                // Only the path part of the local URI becomes the File; a null
                                // path reports nothing.
                                val path: String? = Uri.parse(fileUri).path
                                path?.let { it1 ->
                                    val file = File(it1)
                                    mDownloadUpdateListener?.onDownloadSuccess(file)
                                    InitDataHolder.appConfig.onDownloadUpdateListener?.onDownloadSuccess(
                                        file
                                    )
                                }
                            }
                            DownloadManager.STATUS_FAILED -> {
                                UpdateUtils.onUpdateError(4000)
                                mDownloadUpdateListener?.onDownloadFailed()
                                InitDataHolder.appConfig.onDownloadUpdateListener?.onDownloadFailed()
                            }
                        }
                    } else {
                        // No row for the id is treated as a failure.
                        UpdateUtils.onUpdateError(4000)
                        mDownloadUpdateListener?.onDownloadFailed()
                        InitDataHolder.appConfig.onDownloadUpdateListener?.onDownloadFailed()
                    }
                    cursor.close()
                }
                // Unregistering on any matching broadcast means later status changes are not seen.
                context.unregisterReceiver(this)
            }
        }
    }

    /**
     * It is an inner class so it can call queryDownloadProgress on the owning downloader for every
     * change.
     */
    inner class DownloadChangeObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            queryDownloadProgress()
        }
    }
}
