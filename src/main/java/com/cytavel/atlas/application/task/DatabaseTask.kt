package com.cytavel.atlas.application.task

import com.cytavel.dbbundle.DBHelper
import com.cytavel.startup.task.Task

/**
 * Opens the app databases (DBFlow) and drops a database that fails its integrity check. Tasks that
 * read the user tables (PayTask) depend on it.
 */
class DatabaseTask(private val envTag: String) : Task() {

    override fun run() {
        DBHelper.init(mContext)
    }

    override fun needWait() = true
}
