/*
 * Collects the settings for checking, downloading and prompting an app update: listeners, cache
 * directory, download strategy, wifi limit, Retrofit client, texts and retry timing. On
 * construction it reads the device ABI and logs it. Most fields are internal, while appInfo,
 * retrofit, textConfig, the failure listener and deviceAbi are public.
 */
package com.cytavel.versionupdate.init.config

import android.os.Build
import android.os.Environment
import android.util.Log

import com.cytavel.versionupdate.entity.DownloadStrategy
import com.cytavel.versionupdate.listener.OnCheckUpdateListener
import com.cytavel.versionupdate.listener.OnDownloadUpdateListener
import com.cytavel.versionupdate.listener.OnUpdateFailureListener

import java.io.File

import retrofit2.Retrofit

class AppUpdateConfig {
    internal var params: MutableMap<String, Any>? = null
    /**
     * Defaults to the public Downloads directory path with a trailing separator, so a file name
     * can be appended directly.
     */
    internal var apkCacheDir: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator
    internal var onCheckUpdateListener: OnCheckUpdateListener? = null
    internal var onDownloadUpdateListener: OnDownloadUpdateListener? = null
    var onUpdateFailureListener: OnUpdateFailureListener? = null
    internal var isBackgroundDownload: Boolean = false
    internal var downloadStrategy: DownloadStrategy = DownloadStrategy.DEFAULT

    /**
     * 是否仅使用wifi网络
     */
    internal var isWifiOnly: Boolean = false

    var appInfo: IAppInfo? = null
    /**
     * Starts empty, so no entry is present until something is added.
     */
    internal var canShowUpdateActs: MutableMap<String, String> = mutableMapOf()

    var retrofit: Retrofit? = null

    var textConfig: DefaultTextConfig = DefaultTextConfig()

    /**
     * 查询是否有Act可显示更新的间隔
     */
    internal var retryCheckCanUpdateActInterval = 2000
    /**
     * 查询是否有可更新Act的最大重试次数
     */
    internal var maxCheckCanUpdateActRetryCount = 30

    var deviceAbi = ""
    init {
        initDeviceAbi()
    }

    /**
     * Build.SUPPORTED_ABIS lists ABIs in order of preference, so the first one is used; if the
     * array is empty, deviceAbi stays an empty string.
     */
    private fun initDeviceAbi() {
        Build.SUPPORTED_ABIS.takeIf { it.isNotEmpty() }?.apply {
            deviceAbi = this[0]
        }
        Log.d("AppUpdateConfig","init abi info = $deviceAbi")
    }
}
