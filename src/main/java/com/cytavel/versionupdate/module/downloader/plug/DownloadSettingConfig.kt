/*
 * Holds a file suffix and an auto-download flag, defaulting to empty and false; each setter
 * returns the same instance so calls can be chained.
 */
package com.cytavel.versionupdate.module.downloader.plug

class DownloadSettingConfig {
     internal var fileSuffix = ""
     private var autoDownload = false

    fun getFileSuffix():String {
        return this.fileSuffix
    }

    fun isAutoDownload():Boolean {
        return this.autoDownload
    }

    fun setAutoDownload(autoDownload: Boolean): DownloadSettingConfig {
        this.autoDownload = autoDownload
        return this
    }

    fun setFileSuffix(fileSuffix: String): DownloadSettingConfig {
        this.fileSuffix = fileSuffix
        return this
    }
}
