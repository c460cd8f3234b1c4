/*
 * Copies Huawei app-market install attribution onto an InitClientIdApiRequest, which is changed in
 * place and returned. initFromHuawei returns the request untouched once a stored preference flag
 * is set; otherwise readHuaweiReferrer checks the manufacturer and then queries the app market's
 * content provider. The trackId column is parsed as JSON into AttributionData, and its channel,
 * callback and task id, plus three timing columns, are written onto the request. Any failure is
 * printed and leaves the request without delivery fields.
 */
package com.cytavel.atlas.business.splash

import android.content.Context
import android.net.Uri
import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.cytavel.atlas.business.splash.model.AttributionData
import com.cytavel.atlas.business.splash.model.api.InitClientIdApiRequest

object HuaweiInitProcessor{
    const val TYPE_FIRST = 1
    const val TYPE_SECOND = 2
    const val TYPE_THIRD = 3

    /**
     * 需要记录开关，读取一次后不再读取
     */
    private val intelliPackageKey = "HuaweiClientIdIntelliPackage"
    private val commonDataUri = "content://com.huawei.appmarket.commondata/item/5"
    private val referrerColumn = "referrer"
    private val trackIdColumn = "trackId"
    @JvmStatic
    fun initFromHuawei(context: Context, request: InitClientIdApiRequest): InitClientIdApiRequest {
        val spUtils = SPUtils.getInstance()
        if(spUtils.getBoolean(intelliPackageKey)){
            return request
        }

        return readHuaweiReferrer(context, request)
    }

    private fun readHuaweiReferrer(context: Context, request: InitClientIdApiRequest): InitClientIdApiRequest {
        // The comparison is exact, so only "huawei" or "HUAWEI" match; any other casing skips the
        // lookup, and the flag is then never set.
        if (Build.MANUFACTURER == "huawei" || Build.MANUFACTURER == "HUAWEI") {
            var trackId: String? = ""
            var callback: String? = ""
            var taskId: String? = ""
            // The flag is stored before the query, so a failed or empty read is not retried on
            // later calls.
            SPUtils.getInstance().put(intelliPackageKey, true)
            try {
                val resolver = context.contentResolver
                // The package name is passed as the selection argument with no projection, so all
                // provider columns come back.
                val cursor = resolver.query(Uri.parse(commonDataUri), null, null, arrayOf(context.packageName), null, null)
                if (cursor != null) {
                    cursor!!.moveToFirst()
                    val referrer = cursor.getString(cursor.getColumnIndex(referrerColumn))
                    trackId = cursor.getString(cursor.getColumnIndex(trackIdColumn))
                    // These three times are read by column position, not by name, so they depend
                    // on the provider's column order.
                    val indexEnterAgTime = cursor.getString(1)
                    val indexInstalledFinishTime = cursor.getString(2)
                    val indexStartDownloadTime = cursor.getString(3)
                    try {
                        val data = JSONObject.parseObject(trackId, AttributionData::class.java)

                        val channel = data.channel
                        callback = data.callback
                        taskId = data.taskid
                        cursor.close()
                        // Without a channel, none of the parsed values are applied, even when
                        // callback or task id were present.
                        if(channel == null){
                            return request
                        }
                        request.deliveryChannel = channel
                        request.deliveryTaskId = taskId
                        request.callback = callback
                        request.indexEnterAgTime = indexEnterAgTime
                        request.indexInstalledFinishTime = indexInstalledFinishTime
                        request.indexStartDownloadTime = indexStartDownloadTime
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cursor.close()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return request
    }

    /**
     * These getters only expose the fixed key, URI and column names.
     */
    fun getIntelliPackageKey(): String {return intelliPackageKey}

    fun getCommonDataUri(): String {return commonDataUri}

    fun getReferrerColumn(): String {return referrerColumn}

    fun getTrackIdColumn(): String {return trackIdColumn}
}
