/*
 * Shares a medal bitmap through ShareCoreHandler and can write a bitmap to a single cached PNG
 * file. It observes its owner's lifecycle so that the handler is cleared and the observer removed
 * on destroy.
 */
package com.cytavel.userbundle.business.medal.share

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.talrelia.ckshare.ShareInfo
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler
import com.cytavel.publicbundle.utils.FileUtils

import java.io.File
import java.io.FileOutputStream

class MedalShareHelper(val context: Context) : LifecycleObserver {

    /**
     * share and the default of saveBitmap both use this one file, so each save overwrites the last
     * image.
     */
    private val sharePath = FileUtils.getExternalCachePath(context) + "share.png"

    /**
     * onDestroy also touches the handler, so it is created there if share was never called.
     */
    private val shareCoreHandler by lazy {
        ShareCoreHandler(context)
    }

    /**
     * Does not write the file itself. The file at sharePath holds whatever saveBitmap last wrote
     * there.
     */
    fun share(shareBitmap: Bitmap, shareTarget: Int) {
        val shareInfo = ShareInfo()
        shareInfo.shareImageBtmp = shareBitmap
        shareInfo.shareImageUrl = sharePath
        shareInfo.imagePath = sharePath
        shareCoreHandler.setShareInfo(shareInfo)
        // If the handler cannot handle the target, nothing is shared and nothing is reported.
        if (shareCoreHandler.canHandle(shareTarget)) {
            shareCoreHandler.startShare(shareTarget, 2)
        }
    }

    /**
     * PNG is lossless, so the quality value 80 has no effect on the output.
     */
    fun saveBitmap(newBtmp: Bitmap, imagePath: String = sharePath, isRecycleBitmap: Boolean = false) {
        try {
            val fos = FileOutputStream(File(imagePath))
            if (newBtmp.compress(Bitmap.CompressFormat.PNG, 80, fos)) {
                fos.flush()
                fos.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycling is opt-in, and a recycled bitmap must not be used by the caller
            // afterwards.
            if (isRecycleBitmap) {
                if (!newBtmp.isRecycled) {
                    newBtmp.recycle() //回收图片所占的内存
                    System.gc() // 提醒系统及时回收
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        shareCoreHandler.clear()
        if (context is LifecycleOwner) {
            val lifecycleOwner = context as LifecycleOwner?
            lifecycleOwner?.lifecycle?.removeObserver(this)
        }
    }
}
