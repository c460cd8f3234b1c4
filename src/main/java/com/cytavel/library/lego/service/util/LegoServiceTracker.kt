/*
 * Reports the timing or failure of a compose request to LegoTrackHelper as a
 * "lego_network_performance" event.
 */
package com.cytavel.library.lego.service.util

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.service.api.ComposeRequest
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.networking.http.core.HiResponse

object LegoServiceTracker {

    fun trackPerformance(
        request: ComposeRequest,
        result: HiResponse<List<ModuleEntity>>?, start: Long
    ) {
        // A null result is not reported. Successes taking under 0 or over 10000 ms are dropped as
        // bad data, while failures are always reported, with message and code in place of
        // duration.
        result ?: return
        val tracker = HashMap<String, String>()
        val duration = System.currentTimeMillis() - start
        if (result.isSuccess) {
            if (duration < 0 || duration > 10000) {
                // 异常数据
                return
            }
        }
        if (result.isSuccess) {
            tracker["duration"] = "$duration"
            tracker["code"] = "0"
        } else {
            tracker["message"] = "${result.msg}"
            tracker["code"] = "${result.code}"
        }
        // Module keys are joined with the default ", " separator, so [a, b] is sent as "a, b".
        request.moduleKey?.let { tracker["moduleKey"] = it.joinToString() }
        tracker["pageKey"] = "${request.pageCode}"
        LegoTrackHelper.trackPoint("lego_network_performance", "platform_lego", tracker)
    }

}
