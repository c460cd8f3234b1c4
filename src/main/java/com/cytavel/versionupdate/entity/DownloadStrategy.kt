/*
 * Lists the two download modes; AppUpdateConfig starts with DEFAULT selected.
 */
package com.cytavel.versionupdate.entity

enum class DownloadStrategy {
    DEFAULT,

    CACHE_DOWNLOAD
}
