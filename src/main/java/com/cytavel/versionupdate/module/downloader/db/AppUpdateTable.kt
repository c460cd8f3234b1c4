/*
 * Defines the DBFlow table that keeps one row of download progress per cacheId, holding the state
 * code, byte counts, progress value and URL that DataBase copies to and from DownloadModel.
 */
package com.cytavel.versionupdate.module.downloader.db

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppUpdateDataBase::class)
class AppUpdateTable : BaseModel() {
    @PrimaryKey(autoincrement = false)
    var cacheId: String = ""

    @Column
    var state: Int = 0

    @Column
    var totalLength: Long = 0

    @Column
    var downloadLength: Long = 0

    @Column
    var progress: Int = 0

    @Column
    var downloadUrl: String = ""
}
