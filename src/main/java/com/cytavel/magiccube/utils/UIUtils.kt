/*
 * Holds UI helpers: snapshotting a view into a bitmap, two-digit number formatting, saving a
 * bitmap as a JPEG (as a file under DCIM/Camera or through a MediaStore insert under Pictures),
 * main-thread dispatch, click throttling, Activity liveness checks and a navigation bar height
 * lookup. Both save methods report only through their callback, which runs once on the caller's
 * thread, and both close their stream in finally. isThrottled keeps its timestamp in this
 * singleton, so all callers share one throttle window.
 */
package com.cytavel.magiccube.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.magiccube.v2.configs.Constants
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.DecimalFormat

object UIUtils {

    /**
     * Pattern 00 pads to at least two digits: 5 gives 05, 12 stays 12 and 123 stays 123.
     */
    private val format = DecimalFormat("00")

    //截图
    fun captureView(view: View): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Uses the measured size, so the view must have been measured first; a zero width or
            // height makes createBitmap throw, and the catch turns that into null.
            bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
        } catch (e: Throwable) {
            e.printStackTrace()
            // A bitmap recycled here is dropped, so a failed draw returns null.
            bitmap?.recycle()
            bitmap = null
        }
        return bitmap
    }

    //格式化数字,不足两位补零
    fun formatNumber(number: Number): String {
        return format.format(number)
    }

    /**
     * 将bitmap保存到系统相册内
     *
     * @param context       上下文
     * @param bitmap        bitmap
     * @param callback      保存回调
     */
    fun saveBitmap(context: Context, bitmap: Bitmap?, callback: (Boolean) -> Unit) {
        var fos: FileOutputStream? = null
        try {
            if (bitmap != null) {
                // mkdir creates only the Camera folder itself, not missing parents; the file name
                // is the current time in milliseconds, so two saves in the same millisecond share
                // one file.
                val dirFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                if (!dirFile.exists()) {
                    dirFile.mkdir()
                }
                val fileName = "${System.currentTimeMillis()}.jpg"
                val file = File(dirFile, fileName)
                fos = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()

                //刷新相册
                val uri = Uri.fromFile(file)
                // Asks the media scanner to index the new file so the gallery can show it; success
                // is reported only after this broadcast.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                callback(true)
            } else {
                callback(false)
            }
        } catch (e: Exception) {
            HiLogger.error(e.toString())
            callback(false)
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
            }
        }
    }

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Constants.mainHandler.post {
                block()
            }
        }
    }

    private var lastClickTime: Long = 0L
    /**
     * 单位时间内是否已经进行操作[intervalMs]时间内多次点击，第一次操作过后，不响应剩余操作，时间浮动范围为[intervalMs]
     *
     * @param intervalMs
     * @return 如果已经进行操作,且在单位时间内,返回true,其余情况均返回false
     */
    fun isThrottled(intervalMs: Long = 500): Boolean {
        val now = System.currentTimeMillis()
        val timeDifference = now - lastClickTime

        // With intervalMs 500 and a last accepted click at 1000, a call at 1300 gives 300 and
        // returns true without moving the timestamp, so the window runs from the accepted click; a
        // call at 1600 gives 600, returns false and stores 1600. A difference of 0 counts as a new
        // click.
        if (timeDifference in 1 until intervalMs) {
            return true
        }
        lastClickTime = now
        return false
    }

    fun isContextAlive(ctx: Context?): Boolean {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone; any
        // non-Activity context counts as alive.
        ctx ?: return false
        if (ctx is Activity) {
            if (ctx.isFinishing) return false
            if (Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) return false
        }
        return true
    }

    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        val resources = context.applicationContext.resources
        // getIdentifier returns 0 when the platform has no such dimension, and the height then
        // stays 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        if (resourceId != 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun saveBitmapToGallery(context: Context, bitmap: Bitmap?, callback: (Boolean) -> Unit) {
        if (bitmap == null) {
            callback(false)
            return
        }

        val filename = "${System.currentTimeMillis()}.jpg"

        var uri: Uri? = null
        var fos: OutputStream? = null

        try {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }

            // insert can return null; then fos stays null, the callback gets false and finally
            // still runs.
            uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            fos = uri?.let { context.contentResolver.openOutputStream(it) }

            if (fos == null) {
                callback(false)
                return
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            callback(true)
        } catch (t: Throwable) {
            t.printStackTrace()
            callback(false)
        } finally {
            try {
                fos?.close()
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }
}
