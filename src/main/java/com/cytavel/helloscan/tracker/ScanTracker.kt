/*
 * Builds one analytics record per scan session. The constructor stamps createTime, event() appends
 * named points to a text path, trackFocus, startTracking and stopTracking stamp the first focus,
 * ready and scan times, and release() sends the path plus three durations as a single UBT event.
 * The durations assume the order initTracking, startTracking, stopTracking, release, and any time
 * left unstamped yields a duration of zero.
 */
package com.cytavel.helloscan.tracker

import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

class ScanTracker {
    companion object {
        /**
         * Used as the second constructor argument of every event built in this package.
         */
        const val PROCESS_PATH_EVENT = "scan_process_path"
        const val SCAN_EXCEPTION_EVENT = "scan_exception"
        const val NEW_SCAN_PATH_EVENT = "newScanPath"
        const val INIT_VIEW = "initView"
        const val CREATE = "create"
        const val SCAN_READY = "scanReady"
        const val L_RESUME = "lResume"
        const val L_PAUSE = "lPause"
        const val L_START = "lStart"
        const val L_STOP = "lStop"
        const val SWITCH_LIGHT = "switchLight"
        const val ADD_REMOTE_VIEW_FINISH = "addRemoteViewFinish"
        const val RESULT = "result"
        const val P_START = "pStart"
        const val P_GRANT = "pGrant"
        const val P_GRANT_EXCEPTION = "pGrantException"
        const val P_DENY = "pDeny"
        const val P_DENY_EXCEPTION = "pDenyException"
        const val P_BACK_FROM_SETTING = "pBackFromSetting"
        const val SCAN_ERROR = "scanError"
    }

    private val createTime = System.currentTimeMillis()
    private var readyTime = 0L
    private var scanTime = 0L
    private var focusTime = 0L
    /**
     * Keeps growing for the tracker's lifetime; release() sends it but never clears it.
     */
    private val processPath = StringBuilder()

    fun initTracking() {
        HiLogger.debug(NEW_SCAN_PATH_EVENT, "-scan_tracker markStart")
        event(INIT_VIEW)
    }

    /**
     * Appends the point, then '>' with the non-null results joined by ':', then ';'. For example,
     * event(RESULT, "ok", "7") adds result>ok:7; and event(L_PAUSE) adds lPause;.
     */
    fun event(point: String, vararg result: String?) {
        processPath.append(point)
        if (result.isNotEmpty()) {
            processPath.append(">")
            result.forEachIndexed { index, s ->
                if (s != null) {
                    if (index > 0) {
                        processPath.append(":")
                    }
                    processPath.append(s)
                }
            }
        }
        processPath.append(";")
    }

    fun trackFocus(hasFocus: Boolean) {
        // Only the first gain of focus is recorded; later focus changes are ignored.
        if (hasFocus && focusTime == 0L) {
            focusTime = System.currentTimeMillis()
        }
    }

    fun startTracking() {
        readyTime = System.currentTimeMillis()
        event(SCAN_READY)
    }

    fun stopTracking() {
        scanTime = System.currentTimeMillis()
    }

    fun release() {
        HiUBT.getInstance().trackEvent(BasePointUbtEvent(NEW_SCAN_PATH_EVENT, PROCESS_PATH_EVENT).apply {
            putBusinessInfo("process_path", processPath.toString())
            // A duration is zero unless both of its ends were stamped; created at 1000 ms and
            // ready at 1600 ms gives a readyDuration of 600.
            val readyDuration =
                if (createTime > 0 && readyTime > 0) readyTime - createTime else 0
            putBusinessInfo("readyDuration", readyDuration.toString())
            val scanDuration =
                if (scanTime > 0 && readyTime > 0) scanTime - readyTime else 0
            putBusinessInfo("scanDuration", scanDuration.toString())
            val focusDuration =
                if (focusTime > 0 && createTime > 0) focusTime - createTime else 0
            putBusinessInfo("widowFocusDuration", focusDuration.toString())
        })
    }
}
