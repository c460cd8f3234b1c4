/*
 * Named exposure events for face-auth outcomes, covering start, client-side success, failure and
 * user cancel, and server-side success and failure.
 */
package com.cytavel.facebundle.ubt

import com.cytavel.facebundle.ubt.event.AuthPageEvent

object AuthPageUbtLogValues {

    /**
     * These are getters rather than stored values, so each access yields a new AuthPageEvent;
     * every event sets contentId and moduleId to the same string, so both fields carry the same
     * key for each outcome.
     */
    val FACE_AUTH_SUCCESS: AuthPageEvent
        get() = AuthPageEvent(
            contentId = "risk_faceauth_success",
            moduleId = "risk_faceauth_success"
        )

    val FACE_AUTH_FAILURE: AuthPageEvent
        get() = AuthPageEvent(
            contentId = "risk_faceauth_failure",
            moduleId = "risk_faceauth_failure"
        )

    val FACE_AUTH_USER_CANCEL: AuthPageEvent
        get() = AuthPageEvent(
            contentId = "risk_faceauth_usercancel",
            moduleId = "risk_faceauth_usercancel"
        )

    val FACE_AUTH_SERVER_SUCCESS: AuthPageEvent
        get() = AuthPageEvent(
            contentId = "risk_faceauth_serversuccess",
            moduleId = "risk_faceauth_serversuccess"
        )

    /**
     * Start outcomes are split into success and failure events, separate from the result events
     * above.
     */
    val FACE_AUTH_START_FAILURE: AuthPageEvent
        get() = AuthPageEvent(
            contentId = "risk_faceauth_startfailure",
            moduleId = "risk_faceauth_startfailure"
        )

    val FACE_AUTH_START_SUCCESS: AuthPageEvent
        get() = AuthPageEvent(
            contentId = "risk_faceauth_startsuccess",
            moduleId = "risk_faceauth_startsuccess"
        )

    val FACE_AUTH_SERVER_FAILURE: AuthPageEvent
        get() = AuthPageEvent(
            contentId = "risk_faceauth_serverfailure",
            moduleId = "risk_faceauth_serverfailure"
        )
}
