/*
 * Captures still frames from video in two ways. For live streams it copies pixels from a
 * SurfaceView and center-crops them to the requested size. For on-demand video it decodes a frame
 * with MediaMetadataRetriever. The live path is asynchronous and delivers its result through a
 * callback, while the on-demand path blocks and returns a Bitmap or null.
 */
package com.hello.petplayer.livevideo.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.view.PixelCopy
import android.view.SurfaceView
import com.hello.pet.support.utils.BitmapUtil
import com.cytavel.publicbundle.logger.Logger

/**
 * @Description : 直播视频工具类
 */
class PetVideoUtils {
    companion object{

        fun prepare(){

        }

        //直播流 帧图片
        fun copyFrameFromSurface(surfaceView: SurfaceView ,width:Int,height:Int,onComplete:((bitmap:Bitmap)->Unit)?) {
            // 创建目标Bitmap
            val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)
            Logger.debugTagged("mock视频","录制的视频宽高："+width+"----"+height)
            try {
                // The thread is started here and quit in onPixelCopyFinished once the copy reports
                // back.
                val handlerThread = HandlerThread("pixel_copier")
                handlerThread.start()
                // PixelCopy needs API 24; below that no copy is requested and onComplete is never
                // invoked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PixelCopy.request(surfaceView, bitmap, { res: Int ->
                        onPixelCopyFinished(bitmap,width,height, onComplete, handlerThread, res)
                    }, Handler());
                }

            }catch (e:Exception){
                e.printStackTrace()
                Logger.debugTagged("mock视频","像素级拷贝异常-${e.message}")
            }
        }

        /**
         * The bitmap has the surface's full size; on success it is center-cropped to width by
         * height, for example 1080x1920 cropped to 720x720, and passed to the callback. A failed
         * copy or a null crop skips the callback.
         */
        private fun onPixelCopyFinished(bitmap: Bitmap,width:Int,height:Int, function: ((bitmap: Bitmap) -> Unit)?, handlerThread: HandlerThread, res: Int) {
            if (res == PixelCopy.SUCCESS) {
                Logger.debugTagged("mock视频","像素级拷贝成功--$res")
                // 复制成功，目标Bitmap中现在包含了SurfaceView的内容
                val croppedBitmap = BitmapUtil.centerCrop(bitmap, width, height)
                if (croppedBitmap != null) {
                    function?.invoke(croppedBitmap)
                }else{
                    Logger.debugTagged("mock视频","裁剪完成后null")
                }
            } else {
                Logger.debugTagged("mock视频","像素级拷贝失败")
            }

            // Runs on every outcome, so the thread started for the copy is shut down after each
            // request.
            handlerThread.quitSafely()
        }


        //点播视频 帧图片
       fun extractFrame(videoUrl: String?, frameTimeMicro: Long): Bitmap? {
            // Returns null for a null or empty URL before any retriever is created.
            if (TextUtils.isEmpty(videoUrl)) {
                return null
            }
            val retriever = MediaMetadataRetriever()
            var bitmap: Bitmap? = null
            try {

                // Any exception from here or from frame extraction is caught below, leaving bitmap
                // null.
                retriever.setDataSource(videoUrl)

                // 单位为微妙
                bitmap = retriever.getFrameAtTime(frameTimeMicro)
            } catch (t: Throwable) {
                Logger.debugTagged("mock视频","捕获点播视频 截图失败--${t.message}")
                t.printStackTrace()
            } finally {
                try {
                    // Releasing in finally frees the retriever even when setDataSource or
                    // getFrameAtTime throws.
                    retriever.release()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }

            }
            return bitmap
        }
    }
}
