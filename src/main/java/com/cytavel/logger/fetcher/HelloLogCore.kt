/*
 * Keeps per-tag log files named tag.timestamp under a hellolog folder in the app's external files
 * directory. enqueueLog posts LogItem messages to one background HandlerThread, whose
 * LoggerWorkHandler is given this instance, and init schedules a first WHAT_FLUSH after ten
 * seconds. The singleton shares the handler, the log directory and an in-memory map from each tag
 * to its current file timestamp. That map is seeded once from the file names on disk. Files roll
 * over past 5 MB, and files older than a week are pruned whenever the index manifest is rebuilt.
 */
package com.cytavel.logger.fetcher

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.cytavel.logger.helper.HelloLogConfigHelper
import com.cytavel.logger.lifecycle.LifeCycleHelper
import com.cytavel.publicbundle.logger.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
internal class HelloLogCore {

    companion object {

        const val TAG = "hellolog"
        const val WHAT_LOG = 1
        const val WHAT_FLUSH = 2
        const val FLUSH_INTERVAL_MS = 300000L
        private const val INDEX_MANIFEST_NAME = "index.manifest"
        private const val ONE_SECOND_MS = 1000L
        private const val ONE_MINUTE_MS = 60 * ONE_SECOND_MS
        private const val ONE_HOUR_MS = 60 * ONE_MINUTE_MS
        private const val ONE_DAY_MS = 24 * ONE_HOUR_MS
        private const val MAX_FILE_SIZE = 5 * 1024 * 1024
        private const val ONE_WEEK_MS = 7 * ONE_DAY_MS

        @JvmField
        val instance: HelloLogCore = HelloLogCore()

        /**
         * Shared across all calls; SimpleDateFormat holds mutable state, so it is not meant for
         * concurrent use from several threads.
         */
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd/HH:mm:ss")

    }

    /**
     * Payload carried in Message.obj for WHAT_LOG messages.
     */
    class LogItem(val tag: String = "", val msg: String = "")

    private var handlerThread: HandlerThread? = null
    @Volatile
    var handler: Handler? = null
    private var appContext: Context? = null
    var logDir: String? = null
    private var indexLoaded = false

    /**
     * Lazily starts the "hellolog" HandlerThread and binds a LoggerWorkHandler to its looper;
     * because handler is volatile, other threads see it once it is assigned.
     */
    private fun ensureHandler(): Handler? {
        if (handler == null) {
            synchronized(this) {
                handlerThread = HandlerThread("hellolog")
                handlerThread?.let {
                    it.start()
                    handler = LoggerWorkHandler(it.looper, this)
                }
            }
        }
        return handler
    }

    var lastSyncTime: Long = 0
    /**
     * Maps each tag to the timestamp suffix of its current file; it is filled from disk once and
     * updated when a file rolls over.
     */
    private val tagTimestamps = HashMap<String, Long>()

    /**
     * Keeps the largest numeric suffix per tag, e.g. trip.1000 and trip.2000 leave trip mapped to
     * 2000. The manifest, names with no dot or a leading dot, and non-numeric suffixes are
     * skipped. logDir must already be set, because File(null) throws.
     */
    private fun loadTimestampIndex() {
        val files = File(logDir).list()
        files?.forEach { filename ->
            if (filename == INDEX_MANIFEST_NAME) {
                return@forEach
            }
            val index = filename.lastIndexOf(".")
            if (index <= 0) {
                return@forEach
            }
            val tag = filename.substring(0, index)
            val timestamp = filename.substring(index + 1).toLongOrNull() ?: return@forEach
            val value = tagTimestamps[tag]
            if (value == null || timestamp > value) {
                tagTimestamps[tag] = timestamp
            }
        }
    }

    /**
     * Lifecycle tracking is registered only when the route-upload flag is on. A context is also
     * needed for that, for keeping the application context and for scheduling the first flush;
     * with a null context nothing past the log line runs.
     */
    fun init(context: Context?) {
        val userTravelEnable = HelloLogConfigHelper.isRouteNetworkUploadInTime()
        Log.d(TAG, "HelloLogCore init, userTravelEnable = $userTravelEnable")
        context?.run {
            if (userTravelEnable) {
                LifeCycleHelper.instance.register(this)
            }
            appContext = context.applicationContext
            ensureHandler()?.run {
                sendEmptyMessageDelayed(WHAT_FLUSH, 10000L)
            }
        }
    }

    /**
     * Runs on the calling thread. It sorts files by the numeric suffix after the last dot (0 when
     * that is missing) and deletes files not modified within the past week. It then rewrites
     * index.manifest with one line per remaining file: name, creation time from the suffix,
     * last-modified time and size. listFiles() is asserted non-null, so the directory must exist
     * and be readable.
     */
    fun updateIndexManifestAsync(logDir: File) {
        val builder = StringBuilder()
        val files = logDir.listFiles()!!
        val fileSort = HashMap<String, Long>()
        val logs = ArrayList<File>()
        logs.addAll(files)
        // While comparing, the comparator caches each parsed suffix in fileSort for the loop
        // below; a suffix of 0 produces an empty create field.
        logs.sortWith(Comparator { file1, file2 ->
            val name = file1.name
            val index = name.lastIndexOf(".")
            val one = if (index > 0) {
                name.substring(index + 1).toLongOrNull() ?: 0L
            } else {
                0L
            }
            fileSort[name] = one

            val name2 = file2.name
            val index2 = name2.lastIndexOf(".")
            val two = if (index2 > 0) {
                name2.substring(index2 + 1).toLongOrNull() ?: 0L
            } else {
                0L
            }
            fileSort[name2] = two
            compareValues(one, two)
        })

        // The cutoff is the current time minus 604800000 ms; older files are deleted and left out
        // of the manifest.
        val weekOld = System.currentTimeMillis() - ONE_WEEK_MS
        for (file in logs) {
            if (file.name == INDEX_MANIFEST_NAME) {
                continue
            }
            if (file.lastModified() < weekOld) {
                file.delete()
                continue
            }
            val timestamp = fileSort[file.name]
            var date = ""
            if (timestamp != null && timestamp > 0) {
                date = dateFormat.format(Date(timestamp))
            }

            builder.append(file.name)
                    .append(" | ")
                    .append("create:")
                    .append(date)
                    .append(" | ")
                    .append("lastModified:")
                    .append(dateFormat.format(Date(file.lastModified())))
                    .append(" | ")
                    .append("size:")
                    .append(file.length())
                    .append("\n")
        }
        val file = File(logDir, INDEX_MANIFEST_NAME)
        file.writeText(builder.toString())
    }

    /**
     * An empty tag or message is dropped; otherwise the item is queued as a WHAT_LOG message for
     * the handler thread to process.
     */
    fun enqueueLog(tag: String, msg: String) {
        Logger.debugTagged(TAG, "log tag = $tag")
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            ensureHandler()?.let {
                val message = Message.obtain(it)
                message.what = WHAT_LOG
                message.obj = LogItem(tag, msg)
                message.sendToTarget()
            }

        }
    }

    /**
     * Returns the tag's current tag.timestamp file. A fresh name built from the current millis is
     * used when the tag is unknown or its file already exceeds 5242880 bytes. Example: trip.1000
     * at 6 MB makes the call return trip followed by the current millis and remember that new
     * timestamp. The index is read from disk only on the first call.
     */
    fun getLogFile(tag: String): File {
        if (!indexLoaded) {
            loadTimestampIndex()
            indexLoaded = true
        }
        var timestamp = tagTimestamps[tag]
        if (timestamp == null) {
            timestamp = System.currentTimeMillis()
            tagTimestamps[tag] = timestamp
        }
        var rtn = File(logDir, "$tag.$timestamp")
        if (rtn.exists() && rtn.length() > MAX_FILE_SIZE) {
            timestamp = System.currentTimeMillis()
            tagTimestamps[tag] = timestamp

            rtn = File(logDir, "$tag.$timestamp")
        }
        return rtn
    }

    /**
     * Uses a hellolog subfolder of getExternalFilesDir(null); when that directory is null or
     * missing, logDir is left unchanged.
     */
    fun initLogDir() {
        var cacheDir = appContext?.getExternalFilesDir(null)
        if (cacheDir != null && cacheDir.exists()) {
            cacheDir = File(cacheDir, TAG)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            logDir = cacheDir.path
        }
    }

    /**
     * Flushing is delegated to LifeCycleHelper; nothing is posted to the handler here.
     */
    fun forceSync() {
        Log.d(TAG, "force sync fetch log to file")
        LifeCycleHelper.instance.flush()
    }

}
