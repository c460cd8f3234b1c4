/*
 * Exposes native Android actions to web pages through a hybrid bridge registered as
 * "business/pet". Each @HybridMethod receives a JsCallProto whose model is a JSON string from the
 * page and whose callbackId names the JS callback that jsCallbackHandler.callbackOk answers. The
 * handlers finish the hosting activity, route to other screens, return a result, read and write
 * preferences, log analytics events, post EventBus events or log the user out. onActivityResult is
 * a second entry point: it matches results by the request codes in the companion and delivers OCR
 * text or a captured image to the JS callback whose id comes back in the result Intent. In the
 * handlers wrapped in try/catch, an exception is only logged or printed and no callback is sent.
 */
package com.pet.business.hybrid

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService
import com.talrelia.cknetworking.utils.JsonUtils
import com.cytavel.bifrost.services.BiFrostServiceManager
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
import com.cytavel.bundlelibrary.easycapture.EasyCaptureOrPick
import com.cytavel.bundlelibrary.phWeb.hybrid.event.CommonPostEvent
import com.cytavel.bundlelibrary.web.hybrid.model.EventLogModel
import com.cytavel.bundlelibrary.web.util.WebBitmapUtils
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.unreadmessage.MessageReposity
import com.cytavel.userbundle.utils.UserUtils
import com.pet.business.hybrid.model.DriverHybridSpParam
import com.pet.business.hybrid.model.HomeRouterParams
import com.pet.business.hybrid.model.OpenUrlParam
import com.pet.business.utils.DriverAuthSpUtils
import com.pet.business.utils.SystemNoticeHelperOld
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * <pre>
 *     desc   : JS调用Android原生接口
 * </pre>
 */

@HybridService(name = "business/pet")
class HybridPetService : BaseHybridService() {

    private var jsCallProto: JsCallProto? = null
    /**
     * When set, this object is offered every activity result before the request code is examined.
     */
    private var easyCaptureOrPick: EasyCaptureOrPick? = null

    /**
     * 将model作为结果回传给当前页面
     */
    @HybridMethod
    fun auditCityChanged(jsCallProto: JsCallProto) {
        // The model string is passed back unparsed as the "model" extra with RESULT_OK, and the
        // page gets no callback either way.
        try {
            val intent = Intent()
            intent.putExtra("model", jsCallProto.model)
            webView.setResult(Activity.RESULT_OK, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭当前web
     */
    @HybridMethod
    fun closeWebView(jsCallProto: JsCallProto) {
        // Closing the page finishes the whole hosting activity through jumpToHomeByvehicle, rather
        // than navigating back inside the WebView.
        Log.i("business/hitch", "closeWebView")
        try {
            jumpToHomeByvehicle(jsCallProto)
        } catch (e: Exception) {
            Log.i("business/hitch", "closeWebView报错了")
        }
    }

    /**
     * 打开url下载APP
     */
    @HybridMethod
    fun downloadHelloTripAPP(jsCallProto: JsCallProto) {
        try {
            val json = jsCallProto.model
            // The model must be a JSON object with a string "url"; if it is missing, getString
            // throws JSONException, which is caught below, so nothing opens.
            val settings = JSONObject(json)
            val url = settings.getString("url")

            val intent = Intent()
            // A plain ACTION_VIEW intent lets the system choose the handler for the URL, for
            // example a browser for an https link; if there is no handler, the resulting exception
            // is caught too.
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(url)
            intent.data = content_url
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取当前Android设备渠道号
     */
    @HybridMethod
    fun getChannelName(jsCallProto: JsCallProto) {
        Log.i("business/hitch", "getChannelName")
        try {
            // The channel value is JSON-encoded through JsonUtils, and a null callbackId is
            // replaced by an empty string.
            jsCallbackHandler.callbackOk(JsonUtils.toJson(UserUtils.getChannel(activity)), jsCallProto.callbackId ?: "")
        } catch (e: Exception) {
            Log.i("business/hitch", "getChannelName报错了")
        }
    }

    /**
     * 获取SP缓存值
     */
    @HybridMethod
    fun getStorageValue(jsCallProto: JsCallProto) {
        // With an empty spKey, the parsed param is sent back as it came in, and the method returns
        // before any lookup.
        val param = JsonUtils.fromJson(jsCallProto.model, DriverHybridSpParam::class.java)
        param?.let {
            val spKey = param.spKey
            if (TextUtils.isEmpty(spKey)) {
                jsCallbackHandler.callbackOk(JsonUtils.toJson(it), jsCallProto.callbackId)
                return
            }
            // A stored value overwrites spValue only when getString returns non-null, otherwise
            // the page's own spValue is kept; the whole param object, key included, is the
            // callback payload.
            DriverAuthSpUtils.authSpHandle(activity)
                    .getString(spKey)?.also { data -> param.spValue = data }
        }
        jsCallbackHandler.callbackOk(JsonUtils.toJson(param), jsCallProto.callbackId)

    }

    /**
     * 跳转到首页
     */
    @HybridMethod
    fun jumpToDriverHome(jsCallProto: JsCallProto) {
        Log.i("business/hitch", "jumpToDriverHome")
        // If params is null, the businessType extra on the "/app/home" route is null.
        val params = JsonUtils.fromJson(jsCallProto.model, HomeRouterParams::class.java)
        try {
            activity?.also {
                HelloRouter.createPathRequest(it, "/app/home").putExtra("businessType", params?.businessType).start()
            }
        } catch (e: Exception) {
            Log.i("business/hitch", "jumpToDriverHome报错了")
        }

    }

    /**
     * 关闭当前页面
     */
    @HybridMethod
    fun jumpToHomeByvehicle(jsCallProto: JsCallProto) {
        Log.i("business/hitch", "jumpToHomeByvehicle")
        try {
            // The page only sees its activity finish; no callback is sent.
            activity?.finish()
        } catch (e: Exception) {
            Log.i("business/hitch", "jumpToHomeByvehicle报错了")
        }

    }

    /**
     * App内代码执行踢出登录动作
     */
    @HybridMethod
    fun kickLogout(jsCallProto: JsCallProto) {
        // The page is always answered through callbackOk, with "false" on failure and "true" after
        // logout, so it must read the payload to tell them apart.
        val logoutCommand: LogoutCommand = LogoutCommandImpl(activity, object : LogoutCommand.Callback {
            override fun onFailed(errCode: Int, msg: String) {
                jsCallbackHandler.callbackOk("false", jsCallProto.callbackId)
            }

            override fun isDestroy() = false

            override fun onLogoutFinish() {
                // On success the unread-message repository is reset and the local logout broadcast
                // is sent before the page receives "true".
                MessageReposity.reset()
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.cytavel.logout.action"))
                jsCallbackHandler.callbackOk("true", jsCallProto.callbackId)
            }
        })
        logoutCommand.execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This helper receives every result first, whatever the request code.
        easyCaptureOrPick?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_HITCH_PARSE_OCR -> {
                // A cancelled or failed OCR result is dropped; the callback id is read from the
                // result Intent itself, and both the id and the text must be non-empty before the
                // page is answered.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                val callbackId = data?.getStringExtra(KEY_CALLBACK_ID) ?: ""
                val result = data?.getStringExtra(KEY_SCAN_CODE_RESULT) ?: ""
                if (callbackId.isNotEmpty() && result.isNotEmpty()) {
                    jsCallbackHandler.callbackOk(result, callbackId)
                }
            }
            REQUEST_CODE_HITCH_PHOTOS_NEW -> {
                // Unlike OCR, resultCode is not checked here; a result counts when its Intent has
                // a non-empty "path" and a "callbackId", and isAlbum is 0 when its extra is
                // missing.
                data?.let {
                    val path = it.getStringExtra("path")
                    val callId = it.getStringExtra("callbackId")
                    val isAlbum = it.getIntExtra("isAlbum", 0)
                    if (!TextUtils.isEmpty(path) && callId != null) {
                        sendImageToJs(path, isAlbum, callId)
                    }
                }
            }
            else -> {
                //ignore
            }
        }
    }

    /**
     * Decodes the file at full size and sends photoStr, width, height, photoPath and isAlbum as
     * one JSON object. Nothing is sent if the bitmap or its Base64 string is null. For example, a
     * 4000x3000 photo decodes to about 48,000,000 bytes at 4 bytes per pixel before encoding.
     */
    private fun sendImageToJs(path: String?, isAlbum: Int? = null, callBackId: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        try {
            val bitmap = BitmapFactory.decodeFile(path)
            val base64 = WebBitmapUtils.encodeBitmapToBase64(bitmap)
            if (bitmap != null && base64 != null) {
                val obj = JSONObject()
                obj.put("photoStr", base64)
                obj.put("width", bitmap.width)
                obj.put("height", bitmap.height)
                obj.put("photoPath", path)
                obj.put("isAlbum", isAlbum)
                jsCallbackHandler.callbackOk(obj, callBackId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the model's url through the BiFrost service; nothing happens if parsing gives null,
     * the url is null or no service is returned, and no callback is sent.
     */
    @HybridMethod
    fun openHitchWebview(jsCallProto: JsCallProto) {
        val params = JsonUtils.fromJson(jsCallProto.model, OpenUrlParam::class.java)
        params?.url?.also {
            BiFrostServiceManager.getBiFrostService()?.startHelloH5Url(activity, it)
        }
    }

    /**
     * 检查系统通知开关是否开启
     */
    @HybridMethod
    fun openNotificationIfNeed(jsCallProto: JsCallProto) {
        // Needs an attached activity; the helper does the check and the page gets no callback.
        SystemNoticeHelperOld.checkSystemNoticeSwitchIsOpenNow(activity!!)
    }

    /**
     * 发送一个自定义事件用于日志统计
     */
    @HybridMethod
    fun sendEventLog(jsCallProto: JsCallProto) {
        Log.i("business/hitch", "sendEventLog")
        try {
            // A null parse result is turned into an exception so the catch logs it. Without
            // attribute, the event is sent by name only; otherwise attribute is passed as a string
            // map.
            val logModel = JsonUtils.fromJson(jsCallProto.model, EventLogModel::class.java)
                    ?: throw RuntimeException()
            if (logModel.attribute == null) {
                MobclickAgent.onEvent(activity, logModel.event)
            } else {
                MobclickAgent.onEvent(activity, logModel.event, logModel.attribute as Map<String, String>?)
            }
        } catch (e: Exception) {
            Log.i("business/hitch", "sendEventLog报错了")
        }
    }

    /**
     * h5向app传递event & json message
     */
    @HybridMethod
    fun sendEventToNative(jsCallProto: JsCallProto) {
        // The model string is posted unparsed on the default EventBus, so subscribers must parse
        // it themselves; no callback is sent.
        val json = jsCallProto.model
        EventBus.getDefault().post(CommonPostEvent(json))
    }

    /**
     * 设置SP缓存值
     */
    @HybridMethod
    fun setStorageValue(jsCallProto: JsCallProto) {
        val param = JsonUtils.fromJson(jsCallProto.model, DriverHybridSpParam::class.java)
        param?.let {
            // Only a null key skips the write, so an empty key is still written, unlike
            // getStorageValue, which returns early on an empty key. A non-string spValue, such as
            // the number 5, fails the as? cast and is stored as "".
            val spKey = param.spKey
            if (spKey != null) {
                DriverAuthSpUtils.authSpHandle(activity)
                        .putString2(spKey, param.spValue as? String ?: "")
            }
        }
    }

    /**
     * onActivityResult acts only on REQUEST_CODE_HITCH_PARSE_OCR and
     * REQUEST_CODE_HITCH_PHOTOS_NEW, and KEY_CALLBACK_ID and KEY_SCAN_CODE_RESULT name the extras
     * it reads from an OCR result.
     */
    companion object {
        const val TAG = "HybridHitchService"
        //扫描成功标识码
        const val KEY_SCAN_CODE_RESULT = "key_scan_code_result"
        const val KEY_CALLBACK_ID = "key_callback_id"
        const val KEY_PARSE_OCR_PARAM = "key_parse_ocr_param"

        //Hybrid 业务请求码
        const val REQUEST_CODE_HITCH_ROUTE_ADD = 1001
        const val REQUEST_CODE_HITCH_SCAN_CODE = 1002
        const val REQUEST_CODE_HITCH_PARSE_OCR = 1003
        const val REQUEST_CODE_HITCH_PHOTOS_NEW = 1004//拍照获取图片新逻辑
        const val REQUEST_CODE_DRIVER_LIFE_ELECTRIC_EQUIP_AUTH = 1005

        const val EXPRESS_COMMON_ADDRESS_START = "expressCommonAddressStart"
        const val EXPRESS_COMMON_ADDRESS_END = "expressCommonAddressEnd"
    }
}
