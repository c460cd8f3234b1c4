/*
 * Declares the DBFlow database named "appUpdate" at schema version 1, which holds the
 * download-progress table.
 */
package com.cytavel.versionupdate.module.downloader.db

import com.raizlabs.android.dbflow.annotation.Database

@Database(name = AppUpdateDataBase.DB_NAME, version = AppUpdateDataBase.DB_VERSION)
class AppUpdateDataBase {
    companion object {
        const val DB_NAME = "appUpdate"
        const val DB_VERSION = 1
    }
}
