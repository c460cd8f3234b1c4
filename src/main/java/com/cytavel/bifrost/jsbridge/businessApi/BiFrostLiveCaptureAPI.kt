/*
 * Captures the current frame of a live player and writes it into a per-tiny-app folder under the
 * app's private files directory. It returns the absolute path and also a value built from
 * encodeToLocalId and localIdToUrl. doAction calls the callback once, with success on the normal
 * path or with the exception message if anything throws.
 */
package com.cytavel.bifrost.jsbridge.businessApi

import android.app.Activity
import android.graphics.Bitmap

import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil
import com.alibaba.fastjson.JSONObject
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService
import com.alipay.mobile.beehive.video.h5.live.MRLivePlayerHelper
import com.alipay.mobile.nebula.util.H5Utils
import com.cytavel.bifrost.annotation.BifrostService
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@BifrostService(name = "Hippo")
class BiFrostLiveCaptureAPI: BaseBiFrostPlugin() {

    companion object {
        const val Live_CAPTURE_API_KEY = "liveCapture"

    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            var result = JSONObject()
            // The playId param selects which player is captured, and a failure here is caught
            // below and reported.
            var bmp = MRLivePlayerHelper.capturePlayerFrame(params["playId"].toString())
            // The timestamp goes down to milliseconds, so captures taken in different milliseconds
            // get different file names.
            val timeStamp: String =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(Date())
            val saveFileName = "live_capture_$timeStamp.png"
            // Captures are grouped by tinyAppId. mkdir creates only the last level, which works
            // because filesDir already exists.
            val fileDir = context.filesDir.absolutePath + File.separator + tinyAppId
            val newFile = File(fileDir)
            if (!newFile.exists()) {
                newFile.mkdir()
            }
            val saveFile = File(newFile, saveFileName)
            val saveImgOut = FileOutputStream(saveFile)
            // Quality 100 is the maximum value the compressor accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, saveImgOut)
            saveImgOut.flush()
            //小程序域名
            var realPath = H5ResourceHandlerUtil.localIdToUrl(
                (H5Utils.findServiceByInterface(APMToolService::class.java.name) as APMToolService).encodeToLocalId(
                    saveFile.absolutePath
                ), "image"
            )
            // realPath carries the plain file system path, and tinyPath carries the value returned
            // by localIdToUrl for the same file with type "image".
            result.put("success", true)
            result.put("realPath", saveFile.absolutePath)
            result.put("tinyPath", realPath)
            result.put("message", "操作成功")
            callback(result)

        } catch (e: Exception) {
            // Any exception from the capture, the file writing or the service lookup ends here
            // with success set to false.
            val result = JSONObject()
            result.put("success", false)
            result.put("exception", e.message)
            result.put("message", "操作失败")
            callback(result)
        }
    }

    override fun onInitialized() {

    }

    override fun onFinalized() {

    }
}
