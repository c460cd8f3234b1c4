package com.cytavel.userbundle.screenshot.manager

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Tells when the user takes a screenshot: it watches the media store for new images and reports
 * one whose path looks like a screenshot and that was added after listening began.
 */
class ScreenShotListenManager private constructor(private val context: Context) {

    interface OnScreenShotListener {
        fun onScreenShot(imagePath: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnScreenShotListener? = null
    private var startTime = 0L
    private var lastPath: String? = null
    private var internalObserver: ContentObserver? = null
    private var externalObserver: ContentObserver? = null

    fun getHandler(): Handler = handler

    fun setOnScreenShotListener(listener: OnScreenShotListener?) {
        this.listener = listener
    }

    fun startListening() {
        if (externalObserver != null) {
            return
        }
        startTime = System.currentTimeMillis()
        internalObserver = MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI)
        externalObserver = MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver!!)
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver!!)
    }

    fun stopListening() {
        internalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        externalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        internalObserver = null
        externalObserver = null
        startTime = 0
    }

    private fun handleChange(contentUri: Uri) {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED)
        try {
            context.contentResolver.query(contentUri, projection, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    return
                }
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)) ?: return
                // DATE_ADDED is in seconds.
                val addedMillis = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000
                if (isScreenShot(path, addedMillis)) {
                    lastPath = path
                    listener?.onScreenShot(path)
                }
            }
        } catch (e: SecurityException) {
            // Without read access to the media store no screenshot can be seen.
            e.printStackTrace()
        }
    }

    private fun isScreenShot(path: String, addedMillis: Long): Boolean {
        if (startTime == 0L || addedMillis + MAX_DELAY_MILLIS < startTime) {
            return false
        }
        if (path == lastPath) {
            return false
        }
        val lower = path.lowercase()
        return KEYWORDS.any { lower.contains(it) }
    }

    private inner class MediaObserver(private val contentUri: Uri) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            handleChange(contentUri)
        }
    }

    companion object {
        /** An image added up to this long before listening began still counts. */
        private const val MAX_DELAY_MILLIS = 1000L

        private val KEYWORDS = arrayOf(
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"
        )

        @JvmStatic
        fun obtain(context: Context): ScreenShotListenManager = ScreenShotListenManager(context.applicationContext)
    }
}
