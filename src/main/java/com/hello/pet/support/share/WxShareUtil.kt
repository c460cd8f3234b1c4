/*
 * Builds and sends WeChat share requests through one lazily created IWXAPI held in this object: a
 * webpage to Moments, a mini program or webpage card to a chat, or a saved image to a chat. Each
 * share method first creates and registers that API if none exists, and stops with a toast when
 * WeChat is reported as not installed. It then turns an optional thumbnail into bytes by cropping,
 * scaling to a fixed size and passing the result to compressBitmap. Finally it sends a
 * SendMessageToWX.Req whose transaction carries the current time. loadImage can fetch the
 * thumbnail bitmap by URL beforehand, and captureView can render a view into a bitmap.
 */
package com.hello.pet.support.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.hello.pet.support.utils.BitmapUtil
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.ui.widget.HMUIToast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object WxShareUtil {
    /**
     * Passed to createWXAPI and to registerApp in every block that creates the API.
     */
    private val appId = "YOUR_WECHAT_APP_ID"
    /**
     * Set as the userName of the mini program object in the "0" branch of shareMiniProgram.
     */
    private val miniProgramUserName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"

    /**
     * 将Bitmap转换成可传递的二进制对象
     */
    fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        // Sized from byteCount, so the array holds the raw pixels in the bitmap's own config (four
        // bytes per pixel for ARGB_8888), not an encoded PNG or JPEG; the share methods build
        // thumbData with compressBitmap instead.
        val buffer = ByteBuffer.allocate(bitmap.byteCount)
        // 复制到此缓冲区
        bitmap.copyPixelsToBuffer(buffer)
        //放到数组中
        return buffer.array()
    }

    // 缩放图片
    fun scaleBitmap(bitmapOrg: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmapOrg.width
        val height = bitmapOrg.height
        // A zero dimension would make the scale factors below divide by zero, so the input comes
        // back unscaled.
        if (width == 0 || height == 0) {
            return bitmapOrg
        }
        val matrix = Matrix()
        // The factors are set separately per axis, so the aspect ratio changes unless the input
        // already matches: a 320x320 crop scaled to 160x160 gives 0.5 on both axes, while the same
        // crop scaled to 500x400 gives 1.5625 by 1.25.
        val scaleWidth = newWidth / width.toFloat()
        val scaleHeight = newHeight / height.toFloat()
        matrix.postScale(scaleWidth, scaleHeight)
        // The final true turns on bilinear filtering while scaling.
        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true)
    }

    // 截图
    fun captureView(view: View): Bitmap {
        // UNSPECIFIED lets the view report its own preferred size, and the layout call then makes
        // width and height equal that size; without these steps an unattached view would still be
        // 0x0, and createBitmap rejects a zero width or height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            view.width, view.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    // 微信SDK接口实例
    private var wxApi: IWXAPI? = null

    // 注册微信
    fun registerApp(context: Context) {
        // Creates and registers the API only while wxApi is still null; the same block opens every
        // share method, so sharing works without calling this first, and calling it again does
        // nothing.
        wxApi ?: WXAPIFactory.createWXAPI(context, appId, true)?.also {
            wxApi = it
            it.registerApp(appId)
        }
    }

    // 分享网页到朋友圈
    fun shareWebpage(context: Context, webpageUrl: String? = null, title: String? = null, thumb: Bitmap? = null) {
        wxApi ?: WXAPIFactory.createWXAPI(context, appId, true)?.also {
            wxApi = it
            it.registerApp(appId)
        }
        // The check compares against false, so if createWXAPI gave null the method is not stopped
        // here, and the sendReq call at the end then does nothing.
        if (wxApi?.isWXAppInstalled == false) {
            HMUIToast.toast(context, "您还未安装微信客户端")
            return
        }
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = webpageUrl
        val msg = WXMediaMessage(webpageObject)
        msg.title = title
        msg.description = ""
        // The square crop is scaled to 160x160 and compressed toward a 30 KB limit; with no thumb,
        // or when the crop yields null, the message goes without thumbData.
        thumb?.let {
            val cropThumb: Bitmap? = BitmapUtil.cropToSquare(it) // 裁剪齐边
            cropThumb?.let { it1 ->
                val scaledThumb = scaleBitmap(it1, 160, 160) // 缩放
                msg.thumbData = compressBitmap(scaledThumb, 30) // 压缩
            }
        }
        val req = SendMessageToWX.Req()
        // The transaction is the bare millisecond time, unlike the prefixed values that
        // appendTimestamp builds for the other share methods.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // WXSceneTimeline posts to Moments, while the other two share methods use WXSceneSession
        // for a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        wxApi?.sendReq(req)
    }

    // 分享小程序或网页给好友，按配置决定是否交换主副标题
    fun shareMiniProgram(context: Context,
                         webpageUrl: String? = "https://www.xxx.com",
                         path: String? = null,
                         title: String? = null,
                         description: String? = null,
                         thumb: Bitmap? = null) {
        wxApi ?: WXAPIFactory.createWXAPI(context, appId, true)?.also {
            wxApi = it
            it.registerApp(appId)
        }
        if (wxApi?.isWXAppInstalled == false) {
            HMUIToast.toast(context, "您还未安装微信客户端")
            return
        }
        // A value of "0" picks the mini program card; any other value, null included, falls back
        // to a webpage card.
        val shareType = PetSharePreload.getInstance().getShareType()
        // Kept as a var outside the when so either branch can fill it; it is attached after the
        // title logic and stays null when no thumb is given.
        var thumbData: ByteArray? = null
        val mediaMsg = when (shareType) {
            "0" -> {
                val miniProgramObj = WXMiniProgramObject()
                // The webpage URL is kept on the mini program object as well, alongside its path.
                miniProgramObj.webpageUrl = webpageUrl
                // Only the "pro" environment opens the released mini program; every other
                // environment opens the preview build.
                if (EnvironmentManger.getInstance().environmentName == "pro") {
                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                } else {
                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
                }
                miniProgramObj.userName = miniProgramUserName
                miniProgramObj.path = path
                // This thumbnail is cropped by cropTo45Ratio, scaled to 500x400 and allowed up to
                // 100 KB, larger than the 160x160, 30 KB thumbnail used for webpage cards.
                thumb?.let {
                    val cropThumb: Bitmap? = BitmapUtil.cropTo45Ratio(it) // 裁剪齐边
                    cropThumb?.let { it1 ->
                        val scaledThumb = scaleBitmap(it1, 500, 400) // 缩放
                        thumbData = compressBitmap(scaledThumb, 100) // 压缩
                    }
                }
                WXMediaMessage(miniProgramObj)
            }
            else -> {
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = webpageUrl
                thumb?.let {
                    val cropThumb: Bitmap? = BitmapUtil.cropToSquare(it) // 裁剪齐边
                    cropThumb?.let { it1 ->
                        val scaledThumb = scaleBitmap(it1, 160, 160) // 缩放
                        thumbData = compressBitmap(scaledThumb, 30) // 压缩
                    }
                }
                WXMediaMessage(webpageObject)
            }
        }

        // Titles swap only for webpage cards when the switch equals "1": with title "A",
        // description "B", shareType "1" and switch "1", the card shows "B" as title and "A" as
        // description; a mini program card always keeps them as passed.
        if (shareType == "0" ||
            PetSharePreload.getInstance().getMainSubtitleSwitch() != "1") {
            mediaMsg.title = title
            mediaMsg.description = description
        } else {
            mediaMsg.title = description
            mediaMsg.description = title
        }
        mediaMsg.thumbData = thumbData
        val req = SendMessageToWX.Req()
        req.transaction = appendTimestamp("miniProgram")
        req.message = mediaMsg
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi?.sendReq(req)
    }

    // 分享本地图片给好友：imagePath 为已保存的图片文件，thumb 为缩略图
    fun shareImageWithPath(context: Context, imagePath: String, title: String? = null, thumb: Bitmap? = null) {
        wxApi ?: WXAPIFactory.createWXAPI(context, appId, true)?.also {
            wxApi = it
            it.registerApp(appId)
        }
        if (wxApi?.isWXAppInstalled == false) {
            HMUIToast.toast(context, "您还未安装微信客户端")
            return
        }
        val imageObject = WXImageObject()
        // imagePath names an already saved file, so WeChat reads the image from disk and only the
        // thumbnail travels as bytes.
        imageObject.imagePath = imagePath
        val msg = WXMediaMessage(imageObject)
        msg.title = title
        thumb?.let {
            val cropThumb: Bitmap? = BitmapUtil.cropToSquare(it) // 裁剪齐边
            cropThumb?.let { it1 ->
                msg.thumbData = compressBitmap(scaleBitmap(it1, 160, 160), 30) // 缩放并压缩
            }
        }
        val req = SendMessageToWX.Req()
        req.transaction = appendTimestamp("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi?.sendReq(req)
    }

    /**
     * Puts the text in front of the millisecond time, so "img" gives "img" followed by the digits,
     * and null gives the bare digits.
     */
    private fun appendTimestamp(text: String?): String {
        val timestamp = System.currentTimeMillis()
        return if (text == null) {
            timestamp.toString()
        } else {
            "$text$timestamp"
        }
    }

    // 加载分享图片
    fun loadImage(context: Context, imageUrl: String?, function: ((bitmap: Bitmap?) -> Unit)? = null){
        // A null or empty URL reports null through the callback at once, before any Glide request
        // starts.
        if (imageUrl.isNullOrEmpty()){
            Logger.debug("share--> url is null")
            function?.invoke(null)
            return
        }
        // Glide loads the image as a Bitmap at its original size with no downsampling, caches both
        // source and result on disk, and calls back when the result arrives.
        Glide
            .with(context)
            .load(imageUrl)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object: SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL){
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    try {
                        Logger.debug("share--> onResourceReady")
                        // If the callback itself throws, the catch calls it again with null, so a
                        // caller can receive a bitmap and then null for a single load.
                        function?.invoke(resource)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.debug("share--> Exception=${e}")
                        function?.invoke(null)
                    }
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    super.onLoadFailed(e, errorDrawable)
                    Logger.debug("share--> onLoadFailed=${e}")
                    function?.invoke(null)
                }
            })
    }

    // 压缩图片，直到不超过maxSize（KB）或质量降到10为止
    fun compressBitmap(bitmap: Bitmap?, maxSize: Long): ByteArray {
        val baos = ByteArrayOutputStream()
        var quality = 100
        // The first pass is PNG, where quality has no effect; a null bitmap writes nothing, so an
        // empty array comes back.
        bitmap?.compress(Bitmap.CompressFormat.PNG, quality, baos)
        // Sizes are counted in whole kilobytes by integer division, so 31,000 bytes counts as 30
        // and passes a limit of 30.
        while (baos.toByteArray().size / 1024 > maxSize) {
            if (quality != 10) {
                baos.reset()
                // Each retry re-encodes as JPEG at the current quality and then lowers it by 10,
                // so the attempts run from 100 down to 20; once quality reaches 10 the loop breaks
                // and returns the JPEG made at 20, even if it is still above maxSize.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                quality -= 10
            } else {
                break
            }
        }
        return baos.toByteArray()
    }
}
