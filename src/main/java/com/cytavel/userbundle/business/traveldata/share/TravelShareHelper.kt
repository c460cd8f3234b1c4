/*
 * Shares a travel-page bitmap through ShareCoreHandler, first copying any accompanying text to the
 * clipboard. One cache-file path, fixed at construction, serves three roles: it is saveBitmap's
 * default target, the image path share() puts into ShareInfo, and the file onDestroy deletes. The
 * handler is created during init, where a result listener is attached. As a LifecycleObserver, the
 * helper releases the handler and deletes that file when its owner is destroyed.
 */
package com.cytavel.userbundle.business.traveldata.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.talrelia.ckshare.ShareInfo
import com.cytavel.bundlelibrary.share.shareView.sharehandler.DefaultShareResultListener
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.ui.widget.HMUIToast
import java.io.File
import java.io.FileOutputStream

class TravelShareHelper(val context: Context) : LifecycleObserver {

    /**
     * The current time in milliseconds is embedded in the name, giving each helper instance its
     * own file; share() only references this path, so saving with the default path beforehand is
     * what writes the file.
     */
    private val shareImagePath = FileUtils.getExternalCachePath(context) + System.currentTimeMillis() + "share.png"

    private val shareCoreHandlerLazy = lazy {
        ShareCoreHandler(context)
    }

    private val shareCoreHandler: ShareCoreHandler by shareCoreHandlerLazy

    init {
        // Reading shareCoreHandler here forces the lazy value, so the handler is built at
        // construction.
        shareCoreHandler.setShareResultListener(object : DefaultShareResultListener(context) {
            override fun OnShareResult(lType: Int, bIsSuccess: Boolean) {
                super.OnShareResult(lType, bIsSuccess)
                // Only types 1 and 2 with bIsSuccess true reach the toast, so type 3 or any
                // failure stays silent.
                if (when(lType) {
                        1 -> bIsSuccess
                        2 -> bIsSuccess
                        else -> false
                    }) {
                    HMUIToast.toast(context, "分享成功")
                }
            }
        })
    }

    /**
     * 保存图片到指定路径，可选择保存后回收 Bitmap
     */
    fun saveBitmap(newBtmp: Bitmap, imagePath: String = shareImagePath, recycle: Boolean = false) {
        try {
            try {
                val file = File(imagePath)
                // Any previous image is removed so the new one fully replaces it.
                if (file.exists()) {
                    file.delete()
                }
                val stream = FileOutputStream(File(imagePath))
                // PNG is lossless, so Android ignores the quality value 80.
                if (newBtmp.compress(Bitmap.CompressFormat.PNG, 80, stream)) {
                    stream.flush()
                    stream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // This runs even when writing throws, so requested recycling still happens.
            if (recycle && !newBtmp.isRecycled) {
                newBtmp.recycle()
                System.gc()
            }
        }
    }

    fun onShareNotified(shareType: String, message: String) {

    }


    /**
     * 分享出行页面
     */
    fun share(shareBitmap: Bitmap, shareType: Int, shareContent: String) {

        // Null or empty text leaves the clipboard untouched.
        if (!TextUtils.isEmpty(shareContent)) {
            copyToClipboard(shareContent)
        }

        val shareInfo = ShareInfo().apply {
            setShareImageBtmp(shareBitmap)
            setShareImageUrl(shareImagePath)
            setImagePath(shareImagePath)
        }

        shareCoreHandler.setShareInfo(shareInfo)

        // If the handler reports it cannot handle this type, nothing is shared and no error is
        // raised.
        if (shareCoreHandler.canHandle(shareType)) {
            shareCoreHandler.startShare(shareType, 2)
        }

    }

    /**
     * 更新相册
     */
    private fun updateGallery(path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { _, _ -> }
    }

    /**
     * 将内容复制到剪切板
     */
    private fun copyToClipboard(shareContent: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText(null, shareContent)
        cm.setPrimaryClip(mClipData)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        shareCoreHandler.clear()
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        File(shareImagePath).let {
            if (it.exists()) {
                it.delete()
            }
        }

    }
}
