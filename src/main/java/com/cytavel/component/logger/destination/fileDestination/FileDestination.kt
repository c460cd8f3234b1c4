/*
 * Writes formatted log messages into one log file per day under the log folder of the cache
 * directory, and clears out old files when it is built. Construction runs setUp: it keeps today's
 * name plus the three days before, deletes other .log files in the log folder, empties log/temp,
 * creates today's file and starts one WriteThread. After that, write and copyLogFiles only hand
 * workers to that thread's queue. A single thread takes them in order, so copy work runs after
 * every append queued before it.
 */
package com.cytavel.component.logger.destination.fileDestination

import android.content.Context
import android.util.Log

import com.cytavel.component.logger.destination.BaseDestination
import com.cytavel.component.logger.destination.LoggerSerializtion
import com.cytavel.component.logger.model.LogLevel
import com.cytavel.component.logger.model.LogMsgModel
import com.cytavel.component.logger.utils.FileUtils

import org.json.JSONException

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FileDestination(var context: Context, logLevel: LogLevel = LogLevel.DEBUG) : BaseDestination(logLevel) {

    /**
     * 保留天数
     */
    private val retainDays = 3

    /**
     * 日志文件路径
     */
    private lateinit var logFilePath: String

    override var serializer: LoggerSerializtion = FileLoggerSerialization()

    // 需在 init 之前声明，否则初始化器会把 setUp 中创建的线程覆盖为 null
    private var writeThread: WriteThread? = null

    /**
     * 初始化方法
     * 用于初始化日志存储目录，并删除旧日志文件
     */
    init {
        setUp()
    }

    /**
     * 初始化日志文件目录，并删除旧日志文件
     */
    private fun setUp() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // The name is the yyyy-MM-dd pattern plus .log, built with the default locale and time
        // zone, since the formatter is given neither.
        val todayFileName = dateFormat.format(Date()) + ".log"

        val logFileNames = mutableListOf(todayFileName)

        // 生成最近 retainDays 天的日志文件名称
        for (day in 1..retainDays) {
            // A new Calendar on each pass counts each offset back from now, so retainDays of 3
            // gives four names in total.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -day)
            val fileName = dateFormat.format(calendar.time) + ".log"
            logFileNames.add(fileName)
        }

        // 删除旧日志文件
        File(FileUtils.getCacheDirPath(context) + File.separator + "log")
            .walk()
            .maxDepth(1)
            .filter { it.isFile }
            .filter { it.extension == "log" }
            .forEach {
                // Only direct children with a .log extension are checked (maxDepth 1), so the temp
                // folder and non-log files are left alone.
                if (!logFileNames.contains(it.name)) {
                    FileUtils.deleteFile(it)
                }
            }

        // 删除临时目录中的日志文件
        File(FileUtils.getCacheDirPath(context) + File.separator + "log" + File.separator + "temp")
            .walk()
            .maxDepth(1)
            .filter { it.isFile }
            .filter { it.extension == "log" }
            .forEach {
                // Temp .log files are removed whatever their date.
                FileUtils.deleteFile(it)
            }
        // 日志文件路径
        logFilePath = FileUtils.getCacheDirPath(context) +
                File.separator + "log" + File.separator +
                todayFileName
        print("==========logFilePath===========$logFilePath")
        when (FileUtils.createFileAtPath(logFilePath)) {
            true -> {
            }
            // A failure is only logged, and write enqueues nothing while the file is missing.
            false -> {
                Log.d("HaLuoLogger", "create log file failed")
            }
        }

        writeThread = WriteThread()
        writeThread?.start()
    }

    /**
     * 复制日志文件
     *
     * @param callBack 完成后的回调方法，参数为日志文件列表
     */
    fun copyLogFiles(callBack: (List<File>) -> Void) {
        val copyLogWork = CopyFileWorker(context, callBack)
        // If writeThread is null, the copy request is dropped without calling the callback.
        writeThread?.enqueue(copyLogWork)
    }

    /**
     * 写入日志消息到文件
     *
     * @param model 日志消息模型
     */
    @Throws(JSONException::class)
    override fun write(model: LogMsgModel) {
        val logFile = File(logFilePath)
        if (logFile.exists()) {
            // Serializing happens on the caller's thread, so a JSONException reaches the caller,
            // and only the file append runs in the background.
            writeThread?.enqueue(WriteWorker(logFile, serializer.format(model)))
        }
    }
}
