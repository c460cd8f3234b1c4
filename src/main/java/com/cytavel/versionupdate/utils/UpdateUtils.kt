package com.cytavel.versionupdate.utils

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.cytavel.versionupdate.entity.UpdateError
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.yanzhenjie.permission.AndPermission
import java.io.File

/**
 * Helpers of the update library: error reporting to the configured failure listener, app name and
 * version, network state, the installer and the settings page.
 */
object UpdateUtils {

    private const val TAG = "AppUpdate"

    /**
     * Reports a failed step (codes in UpdateError) to the app's failure listener; without a
     * listener the error is only logged.
     */
    @JvmStatic
    @JvmOverloads
    fun onUpdateError(code: Int, msg: String? = null, updateInfo: UpdateInfo? = null) {
        val error = UpdateError(code, msg, updateInfo)
        val listener = InitDataHolder.appConfig.onUpdateFailureListener
        if (listener != null) {
            listener.onFailure(error)
        } else {
            Log.w(TAG, error.toString())
        }
    }

    @JvmStatic
    fun getAppName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    @JvmStatic
    fun getAppVersionName(context: Context?): String? {
        if (context == null) {
            return null
        }
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun checkNetwork(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun checkWifi(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Hands the downloaded APK to the system installer, granting it read access to the file.
     */
    @JvmStatic
    fun installApk(context: Context, filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            onUpdateError(UpdateError.DOWNLOAD_FAILED, "apk path is empty")
            return
        }
        val apkFile = File(filePath)
        if (!apkFile.exists()) {
            onUpdateError(UpdateError.DOWNLOAD_FAILED, "apk not found: $filePath")
            return
        }
        val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(AndPermission.getFileUri(context, apkFile), "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    /**
     * Opens this app's page in the system settings, where a denied permission can be granted.
     */
    @JvmStatic
    fun openSystemSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The update pages keep their layout at the default font scale, whatever the system font size.
     */
    @JvmStatic
    fun getContextCustom(base: Context): Context {
        val configuration = Configuration(base.resources.configuration)
        if (configuration.fontScale == 1f) {
            return base
        }
        configuration.fontScale = 1f
        return base.createConfigurationContext(configuration)
    }
}
