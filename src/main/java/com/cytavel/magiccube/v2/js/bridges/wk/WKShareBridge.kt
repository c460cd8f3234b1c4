/*
 * Handles the script's "share" call. Share fields are read from the first argument's "params", and
 * a card node may be captured as a bitmap. For the default share type the bitmap is saved to the
 * gallery. For any other type, a WKShareHelper kept per activity performs the share on the card
 * context. Results go back through "success" or "error" on the argument object. The save path
 * passes the share type number; the share path passes the type string reported by the helper.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import android.app.Activity
import android.graphics.Bitmap

import com.talrelia.ckshare.ShareInfo
import com.cytavel.magiccube.share.WKLifecycleCore
import com.cytavel.magiccube.share.WKShareHelper
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.ext.logD
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject
import com.cytavel.magiccube.v2.js.wrapper.WKJSArray
import com.cytavel.publicbundle.utils.FileUtils

/**
 * @Description: JS调用分享有关的方法
 */
class WKShareBridge : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String = "share"

    override fun handle(main: MainJsObject, params: IWKJSObject?, function: IWKJSArray?) {
        if (!isContextAlive()) return
        val activity = getContext() as? Activity ?: return
        getMagicConfig() ?: return
        val configMap = (function?.getObject(0)) ?: return
        if (configMap.isUndefined() || configMap.isNull()) return
        // With no params, the text fields fall back to "". The mini program user name and path
        // stay null, and the mini program type becomes 0.
        val paramsMap = configMap.getObjectMap("params")
        val nodeId = paramsMap?.get("nodeId")?.toString() ?: ""
        val shareType = WKShareHelper.toShareType(paramsMap?.get("shareType")?.toString())
        val mediaType = paramsMap?.get("mediaType")?.toString() ?: ""
        val title = paramsMap?.get("title")?.toString() ?: ""
        val desc = paramsMap?.get("desc")?.toString() ?: ""
        val content = paramsMap?.get("content")?.toString() ?: ""
        val shareUrl = paramsMap?.get("shareUrl")?.toString() ?: ""
        val shareImageUrl = paramsMap?.get("shareImageUrl")?.toString() ?: ""
        val miniProgramUserName = paramsMap?.get("miniProgramUserName")?.toString()
        val miniProgramPath = paramsMap?.get("miniProgramPath")?.toString()
        val miniProgramType = paramsMap?.get("miniProgramType")?.toString()?.toIntOrNull() ?: 0
        val bitmap = loadShareImage(nodeId, mediaType, shareType)
        // The default share type means saving to the gallery rather than sharing.
        if (shareType == WKShareHelper.defaultShareType) {
            // 保存图片
            UIUtils.saveBitmapToGallery(activity, bitmap) {
                val key = if (it) "success" else "error"
                invokeJsMethod(
                    configMap, key, WKJSArray(main.getJsContext())
                        .addInt(shareType)
                )
            }
        } else {
            // 执行分享
            postToCardContext {
                performShare(
                    this,
                    activity, mediaType, shareType, title, desc, content, shareUrl, shareImageUrl,
                    bitmap, miniProgramUserName, miniProgramPath, miniProgramType,
                    configMap, main
                )
            }
        }
    }

    private fun loadShareImage(nodeId: String?, mediaType: String?, shareType: Int?): Bitmap? {
        if (nodeId.isNullOrBlank()) return null
        // A capture happens only for mediaType "2" or the default share type. For example,
        // mediaType "1" with another share type returns null without capturing.
        if (mediaType != "2" && shareType != WKShareHelper.defaultShareType) return null
        val node = getMagicCard()?.findNode(nodeId)
        val bitmap = node?.captureBitmap()
        if (bitmap != null) {
            // A captured bitmap passes through FileUtils.scaleBitmap with 500.0 before use. A
            // failed capture returns null.
            return FileUtils.scaleBitmap(500.0, bitmap)
        }
        return bitmap
    }

    /**
     * wk-behavior 调用jsBridge分享
     */
    private fun performShare(
        context: WKShareBridge,
        activity: Activity,
        mediaType: String,
        shareType: Int,
        title: String,
        desc: String,
        content: String,
        shareUrl: String,
        shareImageUrl: String,
        bitmap: Bitmap?,
        miniProgramUserName: String?,
        miniProgramPath: String?,
        miniProgramType: Int,
        configMap: IWKJSObject,
        main: MainJsObject
    ) {
        // context is the bridge itself. It is used for this alive check and for the later script
        // call.
        if (!context.isContextAlive()) return
        // The helper is fetched or created under WKShareHelper.TAG for this activity. The log line
        // runs only when a new instance is made.
        val wkShareHelper = WKLifecycleCore.getOrCreate(activity, key = WKShareHelper.TAG) {
            logD("创建实例!")
            WKShareHelper(it)
        }
        val shareInfo = ShareInfo()
        shareInfo.shareType = shareType
        shareInfo.title = title
        shareInfo.desc = desc
        shareInfo.content = content
        shareInfo.shareUrl = shareUrl
        shareInfo.shareImageUrl = shareImageUrl
        shareInfo.shareImageBtmp = bitmap
        shareInfo.miniProgramUserName = miniProgramUserName
        shareInfo.miniProgramPath = miniProgramPath
        shareInfo.miniProgramType = miniProgramType
        // The helper reports a type string and a success flag, and these choose the script method
        // and its argument.
        wkShareHelper.share(mediaType, shareInfo) { type, success ->
            val key = if (success) "success" else "error"
            context.invokeJsMethod(
                configMap, key, WKJSArray(main.getJsContext())
                    .addString(type)
            )
        }
    }

}
