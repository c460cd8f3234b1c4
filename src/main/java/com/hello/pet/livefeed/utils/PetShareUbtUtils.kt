/*
 * Sends a share-title click event with title, subtitle, trace id and type. Each null becomes an
 * empty string, so all four keys are always present in the map passed to PetUbt.
 */
package com.hello.pet.livefeed.utils

import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent

class PetShareUbtUtils {
    companion object{
        fun trackShareClick(title: String?, subtitle: String?, traceId: String?, type: String? = null) {
            val event = PetClickEvent("app_h5share_title_1", "app_h5share_title")
            val dataMap = hashMapOf<String, String>()
            dataMap["title"] = title ?: ""
            dataMap["subtitle"] = subtitle ?: ""
            dataMap[PetRecTraceManager.UBT_KEY_TRACE_ID] = traceId ?: ""
            dataMap["type"] = type ?: ""
            PetUbt.trackClickHash(event, dataMap)
        }
    }
}
