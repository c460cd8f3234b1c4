/*
 * Saves a bitmap as a JPEG in DCIM/Camera, broadcasts a media scan so the gallery lists it, then
 * runs the success callback. A null bitmap does nothing, and any exception is logged and skips the
 * callback.
 */
package com.cytavel.userbundle.business.medal.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import com.cytavel.android.component.logger.core.HiLogger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object MedalShareBitmapUtils {

    /**
     * 把Bitmap保存到系统相册
     */
    fun saveBitmapToGallery(context: Context, bmp: Bitmap?, successCallback: () -> Unit) {
        if (bmp != null) {
            var out: FileOutputStream? = null
            try {
                // 首先保存图片
                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Camera"
                )
                // mkdir creates only the last folder level. If it fails, opening the stream throws
                // and the error is logged.
                if (!file.exists()) {
                    file.mkdir()

                }
                // The name is a millisecond timestamp, so two saves within the same millisecond
                // write to the same file.
                val fileName: String = System.currentTimeMillis().toString() + ".jpg"
                val imgFile = File(file, fileName)
                out = FileOutputStream(imgFile)

                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)

                out.flush()

                // 最后通知图库更新
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(imgFile)
                    )
                )
                successCallback.invoke()
            } catch (e: Exception) {
                HiLogger.error(e.toString())
            } finally {
                // Closing in finally releases the stream on failure too, and an IOException from
                // close is ignored.
                try {
                    out?.close()
                } catch (e: IOException) {
                }

            }
        }
    }
}
