package com.dalbelio.hybrid.mananger

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.dalbelio.hybrid.entity.HyCallEntity

/**
 * Tracking of the bridge calls H5 makes into native services.
 */
object UBTManager {

    /**
     * One event per call: the page, the service (class map) and its method.
     */
    fun trackNativeCall(entity: HyCallEntity?, url: String?) {
        entity ?: return
        val event = BasePointUbtEvent("hitch_offline_h5_bridge_call", "hitch")
        event.putBusinessInfo("url", url ?: "")
        event.putBusinessInfo("offline_h5_bridge_class", entity.classMap ?: "")
        event.putBusinessInfo("offline_h5_bridge_method", entity.method ?: "")
        HiUBT.getInstance().trackEvent(event)
    }
}
