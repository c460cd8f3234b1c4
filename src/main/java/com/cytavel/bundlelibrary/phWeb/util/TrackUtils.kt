/*
 * Wraps tracking events: trackEvent sends a BasePointUbtEvent under the given category and copies
 * only non-null map entries. An empty point id makes it do nothing, so trackEmpty and
 * trackEmptyWithFlag never send anything.
 */
package com.cytavel.bundlelibrary.phWeb.util

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

/**
 * @descrip 埋点工具类
 */
object TrackUtils {

    @JvmStatic
    fun trackEmpty() = trackEvent("", null)

    @JvmStatic
    fun trackEvent(pointId: String, map: Map<String, String>?, categoryId: String = "hitch") {
        if (pointId.isEmpty()) return
        BasePointUbtEvent(pointId, categoryId).apply {
            map?.forEach { (key, value) ->
                if (key != null && value != null) {
                    putBusinessInfo(key, value)
                }
            }
        }.run {
            HiUBT.getInstance().trackEvent(this)
        }
    }

    @JvmStatic
    fun trackEmptyWithFlag(flag: Boolean) = trackEvent("", null)
}
