/*
 * Request body for AttributionService.uploadHuawei, tagged with its action value. Every field
 * defaults to an empty string except ts, a Long that stays 0 unless the caller sets it.
 */
package com.cytavel.advflowbundle.http.request

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("dmp.attribution.collect")
class HuaweiRequest(
    var channel: String? = "",   //渠道名
    var taskid: String? = "",    //任务名
    var trackid: String? = "",
    var deviceId: String? = "",
    var imei: String? = "",
    var androidid: String? = "",
    var mac: String? = "",
    var ip: String? = "",
    var source: String? = "",    //app来源
    var os: String? = "",
    var oaid: String? = "",
    var callback: String? = "",
    var ts: Long = 0L           //time stamp
): BaseApiModel()
