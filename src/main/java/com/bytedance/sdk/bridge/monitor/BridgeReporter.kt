package com.bytedance.sdk.bridge.monitor

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.monitor.api.MonitorService
import org.json.JSONException
import org.json.JSONObject

/**
 * bridge 打点
 */
object BridgeReporter {
    /**
     * 状态打点
     *
     * @param statusMsg status msg
     * @param status  status
     * @param extraLog extra log
     */
    @JvmStatic
    fun reportStatus(status: Int, statusMsg: String, extraLog: JSONObject) {
        // This object is built and dropped, and extraLog is not read here, so nothing from these
        // arguments reaches MonitorService.
        JSONObject().put(statusMsg, status)
        ServiceManager.getService(MonitorService::class.java)
    }


    /**
     * 事件打点
     *
     * @param statusMsg status msg
     * @param extraLog  extra log
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun reportEvent(statusMsg: String, extraLog: JSONObject) {
        // Same as reportStatus: the built object and extraLog go nowhere, and the fixed value 0
        // stands in for a status.
        JSONObject().put(statusMsg, 0)
        ServiceManager.getService(MonitorService::class.java)
    }
}
