/*
 * Reports install-attribution data to a remote AttributionService. On Huawei devices,
 * initHuaweiChannel reads a referrer and a trackId from the app market's content provider and
 * parses the trackId JSON into callback, channel and task id. It then sends one HuaweiRequest with
 * device identifiers once the OAID callback fires. uploadGeXiang sends a GeTui request right away
 * with literal identifier strings, stores the current time, and sends a second request once the
 * OAID and the GsManager gtcid are known. uploadGeXiangIfExpired repeats this only after 24 hours,
 * and both paths share the service from getAttributionService.
 */
package com.cytavel.homepage.attrbution

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.getui.gs.sdk.GsManager
import com.cytavel.advflowbundle.http.AttributionService
import com.cytavel.advflowbundle.http.BaseConfig
import com.cytavel.advflowbundle.http.request.GeTuiRequest
import com.cytavel.advflowbundle.http.request.HuaweiRequest
import com.cytavel.advflowbundle.utils.NetWorkUtils
import com.cytavel.advflowbundle.utils.logD
import com.cytavel.deviceinfo.util.MacUtils
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.networking.http.core.await
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChannelAtribution(var context: Context) {

    /**
     * Cached Retrofit service, built on the first getAttributionService call and reused
     * afterwards.
     */
    private var attributionService: AttributionService? = null

    /**
     * SPUtils flag written as true once the manufacturer check passes, before the provider is
     * queried.
     */
    val huaweiFlagKey = "HuaweiIntelliPackage"
    val geXiangUploadKey = "GeXiangUpload"
    /**
     * Queried with this app's package name as the only selection argument.
     */
    val huaweiUri = "content://com.huawei.appmarket.commondata/item/5"
    val referrerColumn = "referrer"
    val trackIdColumn = "trackId"

    val typeOne = 1
    val typeTwo = 2


    /**
     * Target type for parsing the trackId JSON, with fields matched to JSON keys by name.
     */
    private class AttributionData : Serializable {
        var callback: String? = null
        var taskid: String? = null
        var channel: String? = null
    }

    @SuppressLint("HardwareIds")
    fun initHuaweiChannel() {
        // The match is exact, so "huawei" and "HUAWEI" pass but a value such as "Huawei" returns
        // here.
        if (Build.MANUFACTURER != "huawei" && Build.MANUFACTURER != "HUAWEI") {
            return
        }
        // 标识当前包为华为市场渠道包
        SPUtils.getInstance().put(huaweiFlagKey, true)
        try {
            val contentResolver = context.contentResolver
            val cursor = contentResolver.query(
                Uri.parse(huaweiUri),
                null,
                null,
                arrayOf(context.packageName),
                null,
                null
            )
            if (cursor == null) {
                return
            }

            cursor.moveToFirst()
            var referrer: String? = cursor.getString(cursor.getColumnIndex(referrerColumn))
            val trackId = cursor.getString(cursor.getColumnIndex(trackIdColumn))
            var callback: String? = null
            var channel: String? = null
            var taskId: String? = null
            try {
                // If parsing fails, callback, channel and taskId all stay null, and the request is
                // still built later with those nulls.
                val attributionData = JSONObject.parseObject(trackId, AttributionData::class.java)
                callback = attributionData.callback
                channel = attributionData.channel
                taskId = attributionData.taskid
            } catch (e: Exception) {
                e.printStackTrace()
                cursor.close()
            }
            cursor.close()
            // If the JSON gave no channel, the raw referrer string is used as the channel.
            if (channel == null) {
                channel = referrer
            }

            // Guard so that repeated OAID callbacks send only one request; it is set after the
            // first call whether or not a request was launched.
            var hasUpload = false
            // 获取到 oaid 后只上报一次
            val autoOaId: (String?) -> Unit = {
                val oaid = it ?: ""
                if (!hasUpload) {
                    // Runs on the Default dispatcher so the identifier lookups and the network
                    // call stay off the calling thread.
                    GlobalScope.launch(Dispatchers.Default) {
                        val huaweiRequest = HuaweiRequest(
                            channel,
                            taskId,
                            referrer,
                            DeviceUtils.getDeviceIdentifier(context),
                            DeviceUtils.getSystemIdentifier(context),
                            DeviceUtils.getAndroidId(context),
                            MacUtils.getMacAddress(context),
                            NetWorkUtils.getNetworkType(context),
                            "hw_market",
                            "0",
                            oaid,
                            callback,
                            System.currentTimeMillis()
                        )
                        getAttributionService().uploadHuawei(huaweiRequest).await()
                    }
                }
                hasUpload = true
            }

            // The lambda may run later, when the OAID becomes available, so the upload happens
            // asynchronously after this method returns.
            DeviceInfoUtil.initOaid(context.applicationContext as Application, autoOaId);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uploadGeXiang() {
        // First request, sent at once with the literal strings "oaid" and "gtUserId" rather than
        // real values.
        GlobalScope.launch(Dispatchers.Default) {
            val geTuiRequest = GeTuiRequest(
                DeviceUtils.getSystemIdentifier(context),
                "oaid",
                DeviceUtils.getAndroidId(context),
                "",
                "gtUserId"
            )
            val geTUi = getAttributionService().uploadGeTui(geTuiRequest)
            logD("个推结果:$geTUi")
        }

        // save data
        SPUtils.getInstance().put(geXiangUploadKey, System.currentTimeMillis())

        // GsManager is initialised here before getGtcid is read on the next line.
        GsManager.getInstance().init(context)
        val gtcid = GsManager.getInstance().getGtcid(context)
        Log.d("ChannelAtribution", "uploadGeXiang >> $gtcid")

        // Second request, sent after the OAID arrives; a null OAID is sent as "".
        DeviceInfoUtil.initOaid(context.applicationContext as Application) { oaid ->
            GlobalScope.launch(Dispatchers.Default) {
                val geTuiRequest = GeTuiRequest(
                    DeviceUtils.getSystemIdentifier(context),
                    oaid ?: "",
                    DeviceUtils.getAndroidId(context),
                    "",
                    gtcid
                )
                val geTUi = getAttributionService().uploadGeTui(geTuiRequest)
                geTUi.await()
            }
        }
    }

    fun getAttributionService(): AttributionService {
        if (attributionService == null) {
            attributionService = BaseConfig().getRetrofit().create(AttributionService::class.java)
        }
        return attributionService!!
    }

    /**
     * 判断是否需要重新上传推个数据
     */
    fun uploadGeXiangIfExpired() {
        val lastUploadTime = SPUtils.getInstance().getLong(geXiangUploadKey, 0L)
        // The window is 86,400,000 ms. The stored default of 0 makes the first run always upload;
        // for example, an upload 25 hours ago passes the check, while one 23 hours ago does not.
        if (System.currentTimeMillis() - lastUploadTime > 24 * 60 * 60 * 1000) {
            uploadGeXiang()
        }
    }
}
