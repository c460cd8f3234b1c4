/*
 * Shares a ShareInfo through ShareCoreHandler after preparing its image. share first saves any
 * existing bitmap to a new cache PNG when the channel is "2". prepareShareImage then either starts
 * the share at once or, for mini program shares, loads the image on an IO coroutine, crops it and
 * starts the share from that coroutine. The handler is created on the first share and reused, and
 * release clears it when WKLifecycleCore drops this helper. Companion functions map channel
 * strings to share types, type numbers back to strings, and channels to handler codes.
 */
package com.cytavel.magiccube.share

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Build
import com.bumptech.glide.Glide
import com.talrelia.ckshare.ShareInfo
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler
import com.cytavel.publicbundle.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WKShareHelper(private val context: Context) : ILifecycleData {

    /**
     * Holds the most recent cache file path; share replaces it before each save so each save gets
     * a new file name.
     */
    private var imagePath = ""
    private var shareHandler: ShareCoreHandler? = null

    init {
        imagePath = FileUtils.getExternalCachePath(context) + System.currentTimeMillis() + "share.png"
    }

    /**
     * Picks the first non-blank source in the order imagePath, shareImageUrl, imageUrl, or returns
     * null when all are blank.
     */
    private fun resolveImagePath(shareInfo: ShareInfo): String? {
        return when {
            !shareInfo.imagePath.isNullOrBlank() -> shareInfo.imagePath
            !shareInfo.shareImageUrl.isNullOrBlank() -> shareInfo.shareImageUrl
            !shareInfo.imageUrl.isNullOrBlank() -> shareInfo.imageUrl
            else -> null
        }
    }

    /**
     * Deletes any old file and writes the bitmap as PNG. Errors are printed and swallowed, and the
     * bitmap is recycled in finally only when isRecycle is true, even after a failure.
     */
    private fun saveBitmap(shareImageBtmp: Bitmap, path: String = imagePath, isRecycle: Boolean = false) {
        try {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val out = FileOutputStream(File(path))
            if (shareImageBtmp.compress(Bitmap.CompressFormat.PNG, 80, out)) {
                out.flush()
                out.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (isRecycle && !shareImageBtmp.isRecycled) {
                shareImageBtmp.recycle()
                System.gc()
            }
        }
    }

    private fun prepareShareImage(shareInfo: ShareInfo, startShare: Runnable) {
        val shareUrl = resolveImagePath(shareInfo)
        val shareType = shareInfo.shareType
        if (shareType == 1
            && !shareInfo.miniProgramPath.isNullOrBlank()
            && !shareInfo.miniProgramUserName.isNullOrBlank()
            && !shareUrl.isNullOrBlank()
        ) {
            // Runs on GlobalScope, so it is not tied to the activity, and startShare runs on this
            // IO thread.
            GlobalScope.launch(Dispatchers.IO) {
                // load the image at its original size
                // If the load fails, the share starts without the cropped image.
                val bitmap = try {
                    // get() blocks this IO thread until the load finishes or throws.
                    Glide.with(context).load(shareUrl).asBitmap().into(Int.MIN_VALUE, Int.MIN_VALUE).get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    startShare.run()
                    return@launch
                } ?: return@launch
                // Center-crops to the full width and 0.8 of the width as height; for example,
                // 500x500 becomes 500x400.
                shareInfo.shareImageBtmp = ThumbnailUtils.extractThumbnail(bitmap, bitmap.width, (bitmap.width * 0.8).toInt())
                startShare.run()
            }
            return
        }
        startShare.run()
    }

    /**
     * Returns the bitmap's byte size using the newest API available; for a 100x100 ARGB_8888
     * bitmap on the fallback path this is 400 row bytes x 100 = 40000.
     */
    fun getBitmapSize(bitmap: Bitmap): Int {
        // API 19
        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.allocationByteCount
        }
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.byteCount
        }
        // 在低版本中用一行的字节x高度
        return bitmap.rowBytes * bitmap.height
    }

    /**
     * Updates the field as well as returning it, because share reads imagePath again right after
     * saving.
     */
    private fun generateImagePath(): String {
        imagePath =
            FileUtils.getExternalCachePath(context) + System.currentTimeMillis() + "share.png"
        return imagePath
    }

    /**
     * Called by WKLifecycleCore when the owning activity's instances are released.
     */
    override fun release() {
        shareHandler?.clear()
    }

    fun share(
        channel: String?,
        shareInfo: ShareInfo,
        callback: (channel: String, success: Boolean) -> Unit
    ) {
        shareInfo.shareImageBtmp?.let {
            // Only a live bitmap on channel "2" is saved; both path fields then point at the saved
            // file, so resolveImagePath picks it first.
            if (!it.isRecycled && channel == "2") {
                saveBitmap(it, generateImagePath())
                shareInfo.shareImageUrl = imagePath
                shareInfo.imagePath = imagePath
            }
        }

        // The local copy is captured by the share lambda and stored back below, so release can
        // clear it even while an async share is pending.
        val shareHandler = shareHandler ?: ShareCoreHandler(context)
        prepareShareImage(shareInfo) {
            shareHandler.setShareInfo(shareInfo)
            shareHandler.setShareResultListener { target, success ->
                callback(typeToString(target), success)
            }
            // The share type comes from shareInfo, while the handler code comes from the channel
            // via toShareCode.
            shareHandler.startShare(shareInfo.shareType, toShareCode(channel))
        }
        this.shareHandler = shareHandler
    }

    companion object {
        val TAG = "share_WKShareHelper"
        val defaultShareType = 5

        /**
         * "1" to "4" map to the same number, "5" maps to defaultShareType, and null or any other
         * string gives -1.
         */
        fun toShareType(type: String?): Int {
            type ?: return -1
            when (type) {
                "1" -> {
                    return 1
                }
                "2" -> {
                    return 2
                }
                "3" -> {
                    return 3
                }
                "4" -> {
                    return 4
                }
                "5" -> {
                    return defaultShareType
                }
                else -> return -1
            }
        }

        /**
         * Only 1 to 4 map back; any other value, including 5, gives an empty string, which the
         * share callback then receives as its channel.
         */
        fun typeToString(type: Int): String {
            when (type) {
                1 -> {
                    return "1"
                }
                2 -> {
                    return "2"
                }
                3 -> {
                    return "3"
                }
                4 -> {
                    return "4"
                }
                else -> return ""
            }
        }

        /**
         * For example, "1" gives 5, "2" or "3" gives 2, and null or anything else gives 0.
         */
        fun toShareCode(type: String?): Int {
            return when (type) {
                "1" -> 5
                "2", "3" -> 2
                else -> 0
            }
        }
    }
}
