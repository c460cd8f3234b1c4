/*
 * Shows a download progress dialog for an app update and drives the download itself. initData
 * reads the UpdateInfo from the arguments, shows the dialog and starts the bar from a partial
 * cache under CACHE_DOWNLOAD. It then starts the downloader with mOnDownloadUpdateListener. That
 * listener writes each progress value into the text and bar, hands a finished file to the base
 * class's mDownload and installs it. The shared downloader is cancelled when progress reaches 100
 * and again in onDestroy, so leaving the screen stops the transfer.
 */
package com.cytavel.versionupdate.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.versionupdate.entity.DownloadStrategy
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.listener.OnDownloadUpdateListener
import com.cytavel.versionupdate.module.downloader.AppUpdateDownLoadManager
import com.cytavel.versionupdate.utils.UpdateUtils
import com.cytavel.versionupdate.view.base.BaseDownloadProgressFragment
import com.cytavel.userbundle.business.versionupdate.view.HelloDownloadProgressBar
import java.io.File

class DownloadProgressFragment : BaseDownloadProgressFragment() {
    private var mDownLoadDialog: Dialog? = null

    private var mUpdateInfo: UpdateInfo? = null

    private val mOnDownloadUpdateListener = object : OnDownloadUpdateListener {

        override fun onStartDownload() {
        }

        override fun onProgress(progress: Int) {
            updateProgressDialog(progress)
        }

        override fun onDownloadSuccess(file: File) {
            mDownload?.downloadFinish(file)

            // The !! makes a null InitDataHolder.context throw here, after mDownload has already
            // been told the download finished.
            UpdateUtils.installApk(InitDataHolder.context!!.applicationContext, file.path)
        }

        override fun onDownloadFailed() {
            // A null context means the fragment is detached, so the failure is not forwarded to
            // mDownload.
            if (context != null) {
                mDownload?.downloadFail()
            }
        }
    }

    private fun updateProgressDialog(progress: Int) {
        val textResource = view?.findViewById<TextView>(R.id.downloadProgressTv)
        // Callbacks can arrive before the view exists or after it is torn down; with no text view
        // nothing is updated.
        if (textResource == null) {
            return
        }
        view?.findViewById<TextView>(R.id.downloadProgressTv)?.text =
            textResource.resources.getString(
                R.string.app_update_str_version_update_download_progress,
                progress
            )
        view?.findViewById<HelloDownloadProgressBar>(R.id.downloadProgressBar)?.progress = progress
        if (progress < 100) {
            //保证dialog一直存在
            mDownLoadDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        } else {
            // At 100 or more the shared downloader is cancelled and the dialog closed; for
            // example, progress 100 skips the re-show branch and ends here.
            AppUpdateDownLoadManager.downLoader.cancelDownload()
            dismiss()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_version_update_progress
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            // The arguments must carry an UpdateInfo under this key; the non-null cast throws if
            // it is absent.
            mUpdateInfo = bundle.getSerializable("key_update_entity") as UpdateInfo

            mDownLoadDialog = dialog
            mDownLoadDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }

            mUpdateInfo ?: return

            view?.findViewById<HelloDownloadProgressBar>(R.id.downloadProgressBar)?.max = 100

            var progress = 0
            if (InitDataHolder.appConfig.downloadStrategy == DownloadStrategy.CACHE_DOWNLOAD) {
                val cacheInfo = AppUpdateDownLoadManager.downLoader.getDownloadCache(mUpdateInfo!!)
                // Only a partial download resumes its percentage: 40 of 100 bytes with a non-empty
                // file on disk starts the bar at cacheInfo.progress, while a complete or missing
                // file starts it at 0.
                if (cacheInfo != null && cacheInfo.downloadLength < cacheInfo.totalLength && File(
                        cacheInfo.getSdCardFile()
                    ).exists() && File(cacheInfo.getSdCardFile()).length() > 0
                ) {
                    progress = cacheInfo.progress
                }
            }
            view?.findViewById<HelloDownloadProgressBar>(R.id.downloadProgressBar)?.progress = progress
            view?.findViewById<TextView>(R.id.downloadProgressTv)?.text =
                resources.getString(R.string.app_update_str_version_update_download_progress, progress)

            AppUpdateDownLoadManager.downLoader.startDownload(
                mUpdateInfo!!,
                mOnDownloadUpdateListener
            )

        } else {
            // Without arguments there is nothing to download, so the dialog closes at once.
            dismiss()
        }
    }

    override fun initView(view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUpdateDownLoadManager.downLoader.cancelDownload()
    }

}
