/*
 * Holds what a downloader needs: the target folder, the HTTP client, the progress store and the
 * download settings. Builder collects these values and creates the folder on disk as soon as it is
 * set. builder() fills any gaps with defaults, then copies the values into a new DownloadConfig.
 */
package com.cytavel.versionupdate.module.downloader.plug

import android.os.Environment
import android.text.TextUtils

import java.io.File
import java.util.Objects

import okhttp3.OkHttpClient

class DownloadConfig {

    var downloadFolder: String? = null

    var okHttpClient: OkHttpClient? = null

    var downloadDb: IDownloadDb? = null

    var settingConfig: DownloadSettingConfig? = null

    class Builder {
        private var downloadFolder: String? = null
        private var okHttpClient: OkHttpClient? = null
        private var downloadDb: IDownloadDb? = null
        private var settingConfig: DownloadSettingConfig? = null

        fun setDownloadFolder(downloadFolder: String): Builder {
            val file = File(downloadFolder)
            if (!file.exists()) {
                file.mkdirs()
            }
            this.downloadFolder = downloadFolder
            return this
        }

        fun setOkHttpClient(okHttpClient: OkHttpClient): Builder {
            this.okHttpClient = okHttpClient
            return this
        }

        fun setDownloadDb(downloadDb: IDownloadDb): Builder {
            this.downloadDb = downloadDb
            return this
        }

        fun setSettingConfig(settingConfig: DownloadSettingConfig): Builder {
            this.settingConfig = settingConfig
            return this
        }

        /**
         * Defaults are written back into the builder fields, so calling builder() again on the
         * same Builder reuses the same OkHttpClient and DownloadSettingConfig instances.
         * downloadDb has no default: if setDownloadDb was never called, requireNonNull throws
         * NullPointerException.
         */
        fun builder(): DownloadConfig {
            val config = DownloadConfig()
            //将downloadFolder赋值
            if (TextUtils.isEmpty(this.downloadFolder)) {
                // A null or empty folder falls back to the public Downloads directory with a
                // trailing separator.
                this.downloadFolder = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
                        + File.separator)
            }
            config.downloadFolder = this.downloadFolder
            //将okHttpClient赋值
            if (this.okHttpClient == null) {
                this.okHttpClient = OkHttpClient.Builder().build()
            }
            config.okHttpClient = this.okHttpClient
            //将downloadDb赋值
            config.downloadDb = Objects.requireNonNull(this.downloadDb)
            //将settingConfig赋值
            if (this.settingConfig == null) {
                this.settingConfig = DownloadSettingConfig()
            }
            config.settingConfig = this.settingConfig
            return config
        }
    }
}
