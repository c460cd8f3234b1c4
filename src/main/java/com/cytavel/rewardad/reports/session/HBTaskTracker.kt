/*
 * Maps order and video ad milestones onto session steps kept by the SessionResult's
 * sessionManager. trackOrderCreate starts the session; the other methods act only when isTracking
 * is true and append steps. The failure methods and trackVideoShow close a flow by reporting every
 * step gathered so far.
 */
package com.cytavel.rewardad.reports.session

import com.cytavel.rewardad.presenter.SessionResult

object HBTaskTracker {
    private fun reportSession(reqInfo: SessionResult) = reqInfo.sessionManager.reportAll()

    /**
     * Runs without the isTracking check and resets any earlier steps. Code 0 is the default that a
     * later failure step overrides in the merged report.
     */
    fun trackOrderCreate(reqInfo: SessionResult) {
        HBSessionInfo(reqInfo.sessionId)
            .markStartTime("order_create_time")
            .putInfo("code", "0")
            .putInfo("session", reqInfo.sessionId)
            .also { reqInfo.sessionManager.startSession(it) }
    }

    fun trackOrderFailed(reqInfo: SessionResult, code: Int, message: String?) {
        if (reqInfo.isTracking) {
            HBSessionInfo(reqInfo.sessionId)
                .markStartTime("order_failed_time")
                .putInfo("code", code.toString())
                .putInfo("message", message ?: "")
                .also { reqInfo.sessionManager.continueSession(it) }
            // Reports right after appending, so this failure's code and message are in the merged
            // map.
            reportSession(reqInfo)
        }
    }

    fun trackOrderSuccess(reqInfo: SessionResult) {
        if (reqInfo.isTracking) {
            // If reqInfo.currentSession is null, no step is added. Otherwise the duration key is
            // measured against that step, not against the manager's start step.
            val schedule = reqInfo.currentSession ?: return
            HBSessionInfo(reqInfo.sessionId)
                .markStartTime("order_success_time")
                .recordDurationSince(schedule, "order_success_duration")
                .also { reqInfo.sessionManager.continueSession(it) }
        }
    }

    /**
     * Same shape as trackOrderFailed; a null message is stored as an empty string.
     */
    fun trackVideoFailed(reqInfo: SessionResult, code: Int, message: String?) {
        if (reqInfo.isTracking) {
            HBSessionInfo(reqInfo.sessionId)
                .markStartTime("video_failed_time")
                .putInfo("code", code.toString())
                .putInfo("message", message ?: "")
                .also { reqInfo.sessionManager.continueSession(it) }
            reportSession(reqInfo)
        }
    }

    /**
     * Adds only a start timestamp key and no duration, since it takes no reference step.
     */
    fun trackVideoLoadStart(reqInfo: SessionResult) {
        if (reqInfo.isTracking) {
            HBSessionInfo(reqInfo.sessionId)
                .markStartTime("video_load_start_time")
                .also { reqInfo.sessionManager.continueSession(it) }
        }
    }

    fun trackVideoLoadSuccess(reqInfo: SessionResult) {
        if (reqInfo.isTracking) {
            val schedule = reqInfo.currentSession ?: return
            HBSessionInfo(reqInfo.sessionId)
                .markStartTime("video_load_success_time")
                .recordDurationSince(schedule, "video_load_success_duration")
                .also { reqInfo.sessionManager.continueSession(it) }
        }
    }

    fun trackVideoCacheSuccess(reqInfo: SessionResult) {
        if (reqInfo.isTracking) {
            val schedule = reqInfo.currentSession ?: return
            HBSessionInfo(reqInfo.sessionId)
                .markStartTime("video_cache_success_time")
                .recordDurationSince(schedule, "video_cache_success_duration")
                .also { reqInfo.sessionManager.continueSession(it) }
        }
    }

    fun trackVideoShow(reqInfo: SessionResult) {
        if (reqInfo.isTracking) {
            val schedule = reqInfo.currentSession ?: return
            HBSessionInfo(reqInfo.sessionId)
                .markStartTime("video_show_time")
                .recordDurationSince(schedule, "total_during")
                .also { reqInfo.sessionManager.continueSession(it) }
            // Closes the success path: reportAll sends every step gathered since trackOrderCreate
            // as one event.
            reportSession(reqInfo)
        }
    }

}
