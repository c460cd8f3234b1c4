/*
 * Keeps the HBSessionInfo steps of one flow in order and reports them as a single merged event.
 */
package com.cytavel.rewardad.reports.session

import com.cytavel.rewardad.ext.log
import com.cytavel.rewardad.reports.HBReportsConstants
import com.cytavel.rewardad.reports.HBTrackerSystem

class HBSessionManager {
    private val sessions: ArrayList<HBSessionInfo> = ArrayList()
    var currentSession: HBSessionInfo? = null

    /**
     * Clears earlier steps. The start step becomes currentSession, the base that each later
     * continueSession measures from.
     */
    fun startSession(sessionInfo: HBSessionInfo) {
        currentSession = sessionInfo
        sessions.clear()
        addSession(sessionInfo)
    }

    fun continueSession(sessionInfo: HBSessionInfo) {
        currentSession?.apply { sessionInfo.recordDurationSince(this) }
        addSession(sessionInfo)
    }

    private fun addSession(sessionInfo: HBSessionInfo) = sessions.add(sessions.size, sessionInfo)

    /**
     * Maps merge in step order, so a later key wins. For example, a failure step's code replaces
     * the start step's code of 0.
     */
    fun reportAll() {
        val busInfo = HashMap<String, String>()
        sessions.forEach {
            it.toString().log()
            busInfo.putAll(it.busInfo)
        }
        busInfo.toString().log()
        HBTrackerSystem.trackPointEvent(
            HBReportsConstants.APM_AD_PROFIT_EVENT, HBReportsConstants.MARKET_CATEGORY_ID, busInfo
        )
    }
}
