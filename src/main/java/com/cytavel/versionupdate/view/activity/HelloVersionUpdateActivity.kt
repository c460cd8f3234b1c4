/*
 * Hosts the app-update flow. onCreate reads an UpdateInfo from the intent, then shows the update
 * dialog fragment, or lets a configured showStatusListener choose between showing it and
 * finishing. When the dialog calls startDownload through IDownload, the activity checks the
 * Wi-Fi-only setting and then the storage permission. It then either hands the download to
 * AppUpdateDownLoadManager and finishes, or shows a progress fragment. downloadFail and
 * downloadFinish show the same update dialog fragment again, so both rely on showDialog having run
 * first.
 */
package com.cytavel.versionupdate.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hello.pet.R
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.init.config.AppUpdateConfig
import com.cytavel.versionupdate.listener.IDownload
import com.cytavel.versionupdate.listener.OnDownloadUpdateListener
import com.cytavel.versionupdate.module.downloader.AppUpdateDownLoadManager
import com.cytavel.versionupdate.utils.UpdateUtils
import com.cytavel.versionupdate.view.base.BaseDialogFragment
import com.cytavel.versionupdate.view.base.BaseDownloadProgressFragment
import com.cytavel.versionupdate.view.fragment.DownloadProgressFragment
import com.cytavel.versionupdate.view.fragment.UpdateDialogFragment
import com.cytavel.versionupdate.view.widget.AppUpdateNormalDialog
import com.yanzhenjie.permission.AndPermission
import java.io.File

internal class HelloVersionUpdateActivity : AppCompatActivity(), IDownload {

    /**
     * Stays null until onCreate; onBackPressed treats null as a non-forced update.
     */
    private var updateInfo: UpdateInfo? = null

    /**
     * Set only in showDialog. If the show-status listener finished the activity instead,
     * downloadFail and downloadFinish do nothing.
     */
    private var updateDialogFragment: BaseDialogFragment? = null

    private var downloadProgressFragment: BaseDownloadProgressFragment? = null

    /**
     * This storage permission is the only one checked before any download starts.
     */
    private val necessaryPermission = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val appConfig: AppUpdateConfig = InitDataHolder.appConfig

    /**
     * Built on first use, when startDownload finds no Wi-Fi while Wi-Fi-only is set. Each text
     * falls back to a bundled string when its config text is null. Confirm still goes on to the
     * permission check, so the user can choose to download without Wi-Fi.
     */
    private val wifiDialog: AppUpdateNormalDialog by lazy {
        val dialog = AppUpdateNormalDialog(this)
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_version_update_normal_tips, null)
        dialogView.findViewById<TextView>(R.id.titleTv)?.text =
            appConfig.textConfig.wifiTipsTitleText ?: getString(R.string.app_update_str_tips_title)
        dialogView.findViewById<TextView>(R.id.contentTv)?.text =
            appConfig.textConfig.wifiTipsContentText
                ?: getString(R.string.app_update_str_wifi_tips)
        dialogView.findViewById<TextView>(R.id.cancelBtn)?.text =
            appConfig.textConfig.wifiTipsCancelBtnText ?: getString(R.string.app_update_str_cancel)
        dialogView.findViewById<TextView>(R.id.cancelBtn)?.setOnClickListener {
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.confirmBtn)?.text =
            appConfig.textConfig.wifiTipsConfirmBtnText ?: getString(R.string.app_update_str_confirm)
        dialogView.findViewById<TextView>(R.id.confirmBtn)?.setOnClickListener {
            checkPermissionAndDownload()
            dialog.dismiss()
        }
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        dialog
    }

    /**
     * Shown only after the permission has been denied permanently. Confirm opens the system
     * settings instead of asking again, because a runtime request would be refused at once.
     */
    private val permissionDialog: AppUpdateNormalDialog by lazy {
        val dialog = AppUpdateNormalDialog(this)
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_version_update_normal_tips, null)
        dialogView.findViewById<TextView>(R.id.titleTv)?.text =
            getString(R.string.app_update_str_tips_title)
        dialogView.findViewById<TextView>(R.id.contentTv)?.text =
            getString(R.string.app_update_error_download_permission_denied)
        dialogView.findViewById<TextView>(R.id.cancelBtn)?.text =
            getString(R.string.app_update_str_cancel)
        dialogView.findViewById<TextView>(R.id.cancelBtn)?.setOnClickListener {
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.confirmBtn)?.text =
            getString(R.string.app_update_str_confirm)
        dialogView.findViewById<TextView>(R.id.confirmBtn)?.setOnClickListener {
            UpdateUtils.openSystemSetting(it.context)
            dialog.dismiss()
        }
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        dialog
    }

    companion object {
        internal const val KEY_UPDATE_ENTITY = "key_update_entity"
        internal const val KEY_UPDATE_DOWNLOAD_FINISH = "key_update_download_finish"
        internal const val KEY_UPDATE_DOWNLOAD_FILE_PATH = "key_update_download_file_path"

        @JvmStatic
        fun openActivity(context: Context, updateInfo: UpdateInfo) {
            val intent = Intent(context, HelloVersionUpdateActivity::class.java)
            // Lets callers start the activity from a non-Activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // onCreate reads this back with getSerializableExtra, so UpdateInfo must travel as a
            // Serializable.
            intent.putExtra(KEY_UPDATE_ENTITY, updateInfo)
            context.startActivity(intent)
        }
    }

    private fun checkPermissionAndDownload() {
        // If the permission is already granted, the download runs at once. Otherwise it runs only
        // from the onGranted callback.
        if (!AndPermission.hasPermissions(this, *necessaryPermission)) {
            val context = this
            AndPermission.with(context).runtime().permission(*necessaryPermission).onGranted {
                download()
            }.onDenied { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!permissionDialog.isShowing) {
                        permissionDialog.show()
                    }
                }
            }.start()
        } else {
            download()
        }
    }

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped by UpdateUtils.getContextCustom before it is attached, so
        // resources and strings in this activity come from the wrapped context.
        super.attachBaseContext(UpdateUtils.getContextCustom(base))
    }

    override fun startDownload() {
        val wifiOnly = appConfig.isWifiOnly
        // Example: with isWifiOnly true and no Wi-Fi, the tips dialog is shown. With isWifiOnly
        // false, the permission check runs whatever the network.
        if (UpdateUtils.checkWifi(this) || !wifiOnly) {
            checkPermissionAndDownload()
        } else { //显示无 WiFi 提示
            if (!wifiDialog.isShowing) {
                wifiDialog.show()
            }
        }
    }

    private fun download() {
        // The update dialog is closed before either download path, so it never stays on top of the
        // progress fragment.
        updateDialogFragment?.dismiss()
        val showUpdate = updateInfo
        showUpdate?.apply {
            // A forced update never downloads in the background. With isBackgroundDownload true
            // and isForce true, background is false and the progress fragment is shown.
            val background = appConfig.isBackgroundDownload && !isForce

            if (background) {
                startBackgroundDownload(showUpdate)
                // The activity finishes right after the download is queued. Installing is left to
                // the listener in startBackgroundDownload.
                finishActivity()
            } else {
                // A progress fragment from the custom UI config takes precedence over the default
                // one.
                downloadProgressFragment =
                    InitDataHolder.customUIConfig.downloadProgressFragment
                        ?: DownloadProgressFragment()
                downloadProgressFragment?.run {
                    val bundle = Bundle()
                    bundle.putSerializable(KEY_UPDATE_ENTITY, updateInfo)
                    arguments = bundle
                }
                downloadProgressFragment?.apply {
                    // Guards against adding the same fragment a second time, for example when
                    // startDownload is triggered again.
                    if (!isAdded) {
                        show(supportFragmentManager)
                    }
                }
            }
        }
    }

    private fun finishActivity() {
        downloadProgressFragment?.onDestroy()
        finish()
    }

    private fun showDialog() {
        // Same choice as for the progress fragment: a custom dialog fragment if one is configured,
        // otherwise the default.
        updateDialogFragment = InitDataHolder.customUIConfig.updateDialogFragment
            ?: UpdateDialogFragment()
        updateDialogFragment?.run {
            val bundle = Bundle()
            bundle.putSerializable(KEY_UPDATE_ENTITY, updateInfo)
            arguments = bundle
        }
        updateDialogFragment?.show(supportFragmentManager)
    }

    /**
     * 开启后台下载
     */
    private fun startBackgroundDownload(update: UpdateInfo) {
        AppUpdateDownLoadManager.downLoader.startDownload(update, object : OnDownloadUpdateListener {
            override fun onStartDownload() {
            }

            override fun onDownloadSuccess(file: File) {
                // The activity has already finished here, so the application context from
                // InitDataHolder is used. InitDataHolder.context must be set for the install to
                // start.
                UpdateUtils.installApk(InitDataHolder.context!!.applicationContext,
                    file.path)
            }

            override fun onProgress(progress: Int) {
            }

            override fun onDownloadFailed() {
            }

        })
    }

    /**
     * The dialog is shown again with its earlier arguments, so it gets no failure details.
     */
    override fun downloadFail() {
        updateDialogFragment?.let {
            if (!it.isAdded) {
                it.show(supportFragmentManager)
            }
        }
    }

    override fun downloadFinish(file: File) {
        updateDialogFragment?.apply {
            // Replaces the earlier arguments with a new bundle holding the finish marker, the file
            // path and the update info.
            val bundle = Bundle()
            bundle.putString(KEY_UPDATE_DOWNLOAD_FINISH, "0")
            bundle.putString(KEY_UPDATE_DOWNLOAD_FILE_PATH, file.path)
            bundle.putSerializable(KEY_UPDATE_ENTITY, updateInfo)
            arguments = bundle

            updateDialogFragment?.let {
                // Only shown if it is not already added; when it is still visible, the new
                // arguments are set but the dialog is not shown again.
                if (!it.isAdded) {
                    it.show(supportFragmentManager)
                }
            }

        }
    }

    override fun onBackPressed() {
        updateInfo?.apply {
            // For a forced update, back is ignored, so the user cannot leave the update screen.
            if (!isForce) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast to a non-null UpdateInfo throws if the intent lacks the extra; openActivity
        // always supplies it.
        updateInfo = intent.getSerializableExtra(KEY_UPDATE_ENTITY) as UpdateInfo

        //处理首页展示控制
        val showStatusListener = InitDataHolder.defaultUpdateUIConfig.showStatusListener
        // The first lambda shows the update dialog and the second finishes the activity. If no
        // listener is configured, the dialog is shown directly.
        showStatusListener?.showCallback({
            showDialog()
        }) {
            finishActivity()
        } ?: showDialog()
    }
}
