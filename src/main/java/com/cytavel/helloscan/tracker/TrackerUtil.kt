/*
 * Sends single UBT events. reportException uses scan_exception as the event name and carries the
 * point, while reportEvent uses the point itself as the name; both leave out a null message.
 */
package com.cytavel.helloscan.tracker

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

fun reportException(exceptionPoint: String, message: String? = null) {
    HiUBT.getInstance().trackEvent(BasePointUbtEvent(ScanTracker.SCAN_EXCEPTION_EVENT, ScanTracker.PROCESS_PATH_EVENT).apply {
        putBusinessInfo("point", exceptionPoint)
        message?.let {
            putBusinessInfo("message", it)
        }
    })
}

fun reportEvent(point: String, message: String? = null) {
    HiUBT.getInstance().trackEvent(BasePointUbtEvent(point, ScanTracker.PROCESS_PATH_EVENT).apply {
        message?.let {
            putBusinessInfo("message", it)
        }
    })
}
