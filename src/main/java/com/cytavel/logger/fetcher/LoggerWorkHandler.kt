/*
 * Runs on the given looper and handles two message codes. Code 1 appends a timestamped line to a
 * tag's log file and may refresh the index manifest. Code 2 refreshes the manifest at once. The
 * log directory is created lazily on the first message. Both branches share
 * `logCore.lastSyncTime`, and any exception is printed and swallowed so the handler thread keeps
 * running.
 */
package com.cytavel.logger.fetcher

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.File
import java.util.Date

internal class LoggerWorkHandler(looper: Looper, private val logCore: HelloLogCore) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        try {
            if (logCore.logDir == null) {
                logCore.initLogDir()
            }
            val sdf = HelloLogCore.dateFormat
            logCore.logDir?.let {
                when (msg.what) {
                    // append one log line, then sync the index at most every 5 minutes
                    1 -> {
                        val now = System.currentTimeMillis()
                        val logItem = msg.obj as HelloLogCore.LogItem
                        // A null file skips the write without error, but the sync check below
                        // still runs.
                        val file = logCore.getLogFile(logItem.tag)
                        val timestamp = sdf.format(Date(now))
                        file?.appendText("$timestamp -> ${logItem.msg}\n")
                        // 300000 ms is five minutes; the timestamp is stored before the async call
                        // so later messages inside the window skip it.
                        if (now - logCore.lastSyncTime > 300000L) {
                            logCore.lastSyncTime = now
                            logCore.updateIndexManifestAsync(File(it))
                        }
                    }

                    // sync the index right away
                    2 -> {
                        logCore.lastSyncTime = System.currentTimeMillis()
                        logCore.updateIndexManifestAsync(File(it))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
