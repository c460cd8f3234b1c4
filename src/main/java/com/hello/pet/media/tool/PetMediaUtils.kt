/*
 * Reports a finished pet recording as a HiUBT tracking event, attaching the record id and numeric
 * details as business info.
 */
package com.hello.pet.media.tool

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

object PetMediaUtils {
    /**
     * 录制完成
     */
    fun reportRecordFinish(
        recordId: String,
        recordTime: Int,
        status: Int,
        type: Int
    ) {
        val event = BasePointUbtEvent(
            "triggerExpose_pet_record_finish",
            "miaowa"
        )
        event.putBusinessInfo("recordId", recordId)
        // Each Int argument is passed as its decimal string, so 7000 becomes "7000".
        event.putBusinessInfo("recordTime", recordTime.toString())
        event.putBusinessInfo("status", status.toString())
        event.putBusinessInfo("type", type.toString())
        // Sends the event through the shared HiUBT instance, and nothing is returned to the
        // caller.
        HiUBT.getInstance().trackEvent(event)
    }
}
