/*
 * Collects HBSessionInfo objects for one flow in call order, with an optional lookup by key.
 * beginSession resets the list and makes its session current. resumeSession measures a new session
 * from the current session's start and appends it. endSession merges all extras and reports them.
 * The list and map are guarded by synchronized on the manager, but setCurrentSession and
 * getCurrentSession are not.
 */
package com.cytavel.magiccube.v2.reports.session

import com.cytavel.magiccube.utils.DSLUbt
import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.ext.logSuper

internal class HBSessionManager {

    private var currentSession: HBSessionInfo? = null
    private val sessions = ArrayList<HBSessionInfo>()
    private val sessionsByKey = HashMap<String, HBSessionInfo>()

    fun getCurrentSession() = currentSession

    fun findSession(key: String?): HBSessionInfo? {
        synchronized(this) {
            return if (key?.isNotBlank() == true) {
                sessionsByKey[key]
            } else {
                null
            }
        }
    }

    fun setCurrentSession(session: HBSessionInfo?) {
        currentSession = session
    }

    fun beginSession(sessionInfo: HBSessionInfo, key: String? = null) {
        synchronized(this) {
            setCurrentSession(sessionInfo)
            // Old sessions stay stored after endSession and are dropped only here.
            sessions.clear()
            sessionsByKey.clear()
            addSession(sessionInfo, key)
        }
    }

    /**
     * Extras of later sessions overwrite equal keys of earlier ones; only keys holding "_during"
     * are logged, but every extra goes to DSLUbt.reportEventV2.
     */
    fun endSession() {
        runSafely {
            val extras = HashMap<String, String>()
            synchronized(this) {
                sessions.forEach {
                    // A later session's extra replaces an earlier one with an equal key.
                    extras.putAll(it.getExtras())
                }
            }
            val buffer = StringBuilder()
            extras.forEach { (key, value) ->
                if (key.contains("_during")) {
                    buffer.append("{").append(key).append(":").append(value).append("},")
                }

            }
            if (buffer.isNotBlank()) {
                buffer.toString().logSuper()
            }
            DSLUbt.reportEventV2(extras)
        }
    }

    fun resumeSession(sessionInfo: HBSessionInfo, key: String? = null) {
        synchronized(this) {
            getCurrentSession()?.let {
                // No key is passed, so the computed duration shows only in toString and not in
                // extras. The current session is left unchanged, so each resumed session is
                // measured from the session that began the flow.
                sessionInfo.computeDuration(it)
            }
            addSession(sessionInfo, key)
        }
    }

    private fun addSession(sessionInfo: HBSessionInfo, key: String? = null) {
        synchronized(this) {
            // Adding at index size appends, which keeps call order for the merge in endSession. An
            // existing key is overwritten by the newer session.
            sessions.add(sessions.size, sessionInfo)
            if (key?.isNotBlank() == true) {
                sessionsByKey[key] = sessionInfo
            }
        }
    }

}
