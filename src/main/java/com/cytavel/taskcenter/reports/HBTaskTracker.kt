/*
 * Reports task problems for one request. traceFailed only writes a log line. traceException also
 * sends a custom event through HBTrackerSystem, with a map of the request's component type, scene
 * names, a fixed code and the exception message.
 */
package com.cytavel.taskcenter.reports

import com.cytavel.taskcenter.ext.log
import com.cytavel.taskcenter.service.request.HBTaskRequest

class HBTaskTracker(private val reqInfo: HBTaskRequest) {



    private fun uploadReport(map: HashMap<String, String>) {
        HBTrackerSystem.customEvent(
            HBReportsConstants.OTHERS,
            HBReportsConstants.MARKET,
            HBReportsConstants.APM_ERROR_MARKET_GROW_TASK_EXCEPTION,
            map
        )
    }

    fun traceFailed(code: Int, message: String?) {
        log("traceFailed >> $code $message")
    }

    fun traceException(e: Throwable) {
        log("traceException >> $e")
        val map = HashMap<String, String>()
        map["componentType"] = reqInfo.componentType.toString()
        map["sceneNameEn"] = reqInfo.subSceneNameEn
        map["scenename"] = reqInfo.sceneNameEn
        map["code"] = "-101"
        // A null message is sent as an empty string.
        map["message"] = e.message ?: ""

        uploadReport(map)
    }
}
