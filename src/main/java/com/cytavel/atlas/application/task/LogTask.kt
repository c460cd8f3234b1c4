/*
 * In non-release builds, adds a file logger that writes every entry to HiLogger.txt in the base
 * directory; the global logger is enabled only outside release.
 */
package com.cytavel.atlas.application.task

import com.cytavel.android.component.logger.core.FileLogger
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.startup.task.Task

import java.io.File

class LogTask(private val isRelease: Boolean): Task() {
    override fun run() {
        if (!isRelease) {
            val file = File(FileUtils.getBaseDir(), "HiLogger.txt")
            val logger = FileLogger(file.absolutePath)
            logger.setFileLogAll(true)
            HiLogger.addLogger(logger)
        }
        // This is set in both cases, so release builds turn logging off explicitly.
        HiLogger.setEnabled(!isRelease)
    }

}
