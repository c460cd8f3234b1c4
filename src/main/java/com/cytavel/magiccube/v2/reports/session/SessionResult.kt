/*
 * Records a page's load and parse work as a chain of timed stage records that share one random
 * session id and go through an HBSessionManager. Each start method builds an HBSessionInfo marked
 * with a stage name and a state code, then registers it under that name. The matching end helper
 * looks up that start record, computes the stage duration from it and resumes the session with the
 * end record. The load stage opens the session with beginSession, and the net-failure path and
 * both parse-ending paths close it with endSession. reportMethodCall and reportHttpRequest instead
 * send flat error maps through DSLUbt.reportApmError.
 */
package com.cytavel.magiccube.v2.reports.session

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.utils.DSLUbt
import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.ReqInfo
import com.cytavel.magiccube.v2.click.net.IRequestAdapter
import java.util.UUID

// Tracks the load and parse stages of one session and reports their state codes and durations
class SessionResult(private val reqInfo: ReqInfo) {

    /**
     * End helpers find start records by the same literal stage names passed to resumeSession here,
     * so renaming a stage means changing both the start method and its end helper.
     */
    private val sessionManager = HBSessionManager()
    /**
     * Mutable so renewSessionId can replace it; every record built afterwards carries the new id.
     */
    private var sessionId = UUID.randomUUID().toString()

    /**
     * Null gives false, and two instances match only while their current ids are equal, so
     * renewing either id ends the match.
     */
    fun isSameSession(sessionResult: SessionResult?): Boolean {
        if (sessionResult == null) return false
        return sessionId == sessionResult.sessionId
    }

    /**
     * Only this start uses beginSession; every later stage uses resumeSession, so this must run
     * first for a session.
     */
    fun reportLoadStart() {
        val session = HBSessionInfo(sessionId)
            .markStart("load_start")
            .putExtra("state", "100")
            .putExtra("session", sessionId)
        addCommonFields(session)
        sessionManager.beginSession(session, "load_start")
    }

    fun reportMethodCall(
        code: Int,
        failDesc: String?,
        methodName: String?,
        arguments: String?
    ) {
        // Nullable arguments become empty strings so every map value is a String; fail_reason is
        // the name DSLUbt gives the numeric code.
        val failReason = DSLUbt.getErrorCodeName(code)
        val ubtParams = HashMap<String, String>()
        ubtParams["methodName"] = methodName ?: ""
        ubtParams["arguments"] = arguments ?: ""
        ubtParams["session"] = sessionId
        ubtParams["code"] = code.toString()
        ubtParams["fail_desc"] = failDesc ?: ""
        ubtParams["scene"] = reqInfo.scene
        ubtParams["styleUrl"] = reqInfo.styleUrl
        ubtParams["subScene"] = reqInfo.subScene
        ubtParams["fail_reason"] = failReason
        DSLUbt.reportApmError(ubtParams)
    }

    /**
     * Same flat error map as reportMethodCall, plus the request's action, module and its
     * parameters serialized to a JSON string with fastjson.
     */
    fun reportHttpRequest(requestAdapter: IRequestAdapter, code: Int, failDesc: String?) {
        val failReason = DSLUbt.getErrorCodeName(code)
        val ubtParams = HashMap<String, String>()
        ubtParams["session"] = sessionId
        ubtParams["code"] = code.toString()
        ubtParams["fail_desc"] = failDesc ?: ""
        ubtParams["scene"] = reqInfo.scene
        ubtParams["styleUrl"] = reqInfo.styleUrl
        ubtParams["subScene"] = reqInfo.subScene
        ubtParams["fail_reason"] = failReason
        ubtParams["http_action"] = requestAdapter.getAction()
        ubtParams["http_module"] = requestAdapter.getModule()
        val params = JSONObject.toJSONString(requestAdapter.getParams())
        ubtParams["http_params"] = params
        DSLUbt.reportApmError(ubtParams)
    }

    /**
     * The start record holds load_net_during as -1, and reportLoadNetEnd later computes the real
     * value under the same key from this record.
     */
    fun reportNetStart() {
        val session = HBSessionInfo(sessionId)
            .markStart("load_net_start")
            .putExtra("state", "120")
            .putExtra("load_net_during", "-1")
        addCommonFields(session)
        sessionManager.resumeSession(session, "load_net_start")
    }

    /**
     * Net end (129) is sent before the overall load end (199); unlike the failure path, this does
     * not end the session.
     */
    fun reportNetSucceeded() {
        reportLoadNetEnd(129)
        reportLoadEnd(199)
    }

    /**
     * For example, reportNetFailed(404, "timeout") sends load_net_end with state 128, fail_reason
     * from code 404 and fail_desc "timeout", then load_end 198 with neither reason nor
     * description, then ends the session.
     */
    fun reportNetFailed(failCode: Int, failDesc: String?) {
        val failReason = DSLUbt.getErrorCodeName(failCode)
        reportLoadNetEnd(
            128,
            failReason,
            failDesc
        )
        reportLoadEnd(
            198,
        )
        flushSession()
    }

    /**
     * Sends load_js_end with state 138 and no failure fields, timed from the load_js_start record.
     */
    fun reportJsLoaded() {
        reportLoadJsEnd(138)
    }

    fun reportJsStart() {
        val session = HBSessionInfo(sessionId)
            .markStart("load_js_start")
            .putExtra("state", "130")
            .putExtra("load_js_during", "-1")
        addCommonFields(session)
        sessionManager.resumeSession(session, "load_js_start")
    }

    /**
     * Unlike the net and parse failures, a JS failure neither ends the load stage nor the session.
     */
    fun reportJsFailed(failCode: Int, failDesc: String?) {
        val failReason = DSLUbt.getErrorCodeName(failCode)
        reportLoadJsEnd(
            139,
            failReason,
            failDesc
        )
    }

    /**
     * This method and reportLoadFinished both send load_end with state 199 and leave the session
     * open.
     */
    fun reportLoadSucceeded() {
        reportLoadEnd(
            199
        )
    }

    fun reportLoadFinished() {
        reportLoadEnd(
            199
        )
    }

    fun reportLoadFailed(failCode: Int, failDesc: String?) {
        val failReason = DSLUbt.getErrorCodeName(failCode)
        reportLoadEnd(
            198,
            failReason,
            failDesc
        )
    }

    fun reportParseStart() {
        val session = HBSessionInfo(sessionId)
            .markStart("parse_start")
            .putExtra("state", "500")
        addCommonFields(session)
        sessionManager.resumeSession(session, "parse_start")
    }

    /**
     * The parse-level end never carries failure fields; failure details go on the sub-stage end
     * record sent just before it.
     */
    private fun reportParseEnd(state: Int) {
        val startSession = sessionManager.findSession("parse_start")
        val session =  HBSessionInfo(sessionId)
            .markStart("parse_end")
            .putExtra("state", state.toString())
            .computeDuration(startSession, "parse_during")
        addCommonFields(session)
        sessionManager.resumeSession(session)
    }

    fun reportParseVmStart() {
        val session =  HBSessionInfo(sessionId)
            .markStart("parse_vm_start")
            .putExtra("state", "510")
            .putExtra("parse_vm_during", "-1")
        addCommonFields(session)
        sessionManager.resumeSession(session, "parse_vm_start")
    }

    fun reportParseVmDone() {
        reportParseVmEnd(519)
    }

    /**
     * The VM end (518) is sent first, then reportSessionAborted adds parse_end 598 and ends the
     * session.
     */
    fun reportParseVmFailed(failCode: Int, failDesc: String?) {
        val failReason = DSLUbt.getErrorCodeName(failCode)
        reportParseVmEnd(
            518,
            failReason,
            failDesc
        )
        reportSessionAborted()
    }

    fun reportParseNodeStart() {
        val session = HBSessionInfo(sessionId)
            .markStart("parse_node_start")
            .putExtra("state", "520")
        addCommonFields(session)
        sessionManager.resumeSession(session, "parse_node_start")
    }

    fun reportParseNodeDone() {
        reportParseNodeEnd(529)
    }

    /**
     * Same sequence as a VM failure: node end 528, then parse_end 598 and endSession.
     */
    fun reportParseNodeFailed(failCode: Int, failDesc: String?) {
        val failReason = DSLUbt.getErrorCodeName(failCode)
        reportParseNodeEnd(
            528,
            failReason,
            failDesc
        )
        reportSessionAborted()
    }

    fun reportParseViewStart() {
        val session = HBSessionInfo(sessionId)
            .markStart("parse_view_start")
            .putExtra("state", "530")
        addCommonFields(session)
        sessionManager.resumeSession(session, "parse_view_start")
    }

    /**
     * The only success path that closes the session: view end 539, then parse_end 599 and
     * endSession.
     */
    fun reportParseViewDone() {
        reportParseViewEnd(539)
        reportSessionClosed()
    }

    fun reportParseViewFailed(failCode: Int, failDesc: String?) {
        val failReason = DSLUbt.getErrorCodeName(failCode)
        reportParseViewEnd(
            538,
            failReason,
            failDesc
        )
        reportSessionAborted()
    }

    /**
     * Only the id changes; the manager and any records it already holds are not reset.
     */
    fun renewSessionId() {
        sessionId = UUID.randomUUID().toString()
    }

    /**
     * Blank or null reason and description are left out entirely, so these keys are absent instead
     * of empty, unlike the maps in reportMethodCall.
     */
    private fun reportLoadNetEnd(state: Int, failReason: String? = null, failDesc: String? = null) {
        val startSession = sessionManager.findSession("load_net_start")
        val session = HBSessionInfo(sessionId)
            .markStart("load_net_end")
            .putExtra("state", state.toString())
            .computeDuration(startSession, "load_net_during")
        if (!failReason.isNullOrBlank()) session.putExtra("fail_reason", failReason)
        if (!failDesc.isNullOrBlank()) session.putExtra("fail_desc", failDesc)
        addCommonFields(session)
        sessionManager.resumeSession(session)
    }

    /**
     * Of the end helpers, only this one wraps its work in runSafely.
     */
    private fun reportLoadJsEnd(state: Int, failReason: String? = null, failDesc: String? = null) {
        runSafely {
            val startSession = sessionManager.findSession("load_js_start")
            val session = HBSessionInfo(sessionId)
                .markStart("load_js_end")
                .putExtra("state", state.toString())
                .computeDuration(startSession, "load_js_during")
            if (!failReason.isNullOrBlank()) session.putExtra("fail_reason", failReason)
            if (!failDesc.isNullOrBlank()) session.putExtra("fail_desc", failDesc)
            addCommonFields(session)
            sessionManager.resumeSession(session)
        }
    }

    /**
     * Duration is measured from the load_start record that reportLoadStart passed to beginSession.
     */
    private fun reportLoadEnd(state: Int, failReason: String? = null, failDesc: String? = null) {
        val startSession = sessionManager.findSession("load_start")
        val session = HBSessionInfo(sessionId)
            .markStart("load_end")
            .putExtra("state", state.toString())
            .computeDuration(startSession, "load_during")
        if (!failReason.isNullOrBlank()) session.putExtra("fail_reason", failReason)
        if (!failDesc.isNullOrBlank()) session.putExtra("fail_desc", failDesc)
        addCommonFields(session)
        sessionManager.resumeSession(session)
    }

    private fun reportParseVmEnd(state: Int, failReason: String? = null, failDesc: String? = null) {
        val startSession = sessionManager.findSession("parse_vm_start")
        val session = HBSessionInfo(sessionId)
            .markStart("parse_vm_end")
            .putExtra("state", state.toString())
            .computeDuration(startSession, "parse_vm_during")
        if (!failReason.isNullOrBlank()) session.putExtra("fail_reason", failReason)
        if (!failDesc.isNullOrBlank()) session.putExtra("fail_desc", failDesc)
        addCommonFields(session)
        sessionManager.resumeSession(session)
    }

    private fun reportParseNodeEnd(state: Int, failReason: String? = null, failDesc: String? = null) {
        val startSession = sessionManager.findSession("parse_node_start")
        val session = HBSessionInfo(sessionId)
            .markStart("parse_node_end")
            .putExtra("state", state.toString())
            .computeDuration(startSession, "parse_node_during")
        if (!failReason.isNullOrBlank()) session.putExtra("fail_reason", failReason)
        if (!failDesc.isNullOrBlank()) session.putExtra("fail_desc", failDesc)
        addCommonFields(session)
        sessionManager.resumeSession(session)
    }

    private fun reportParseViewEnd(state: Int, failReason: String? = null, failDesc: String? = null) {
        val startSession = sessionManager.findSession("parse_view_start")
        val session = HBSessionInfo(sessionId)
            .markStart("parse_view_end")
            .putExtra("state", state.toString())
            .computeDuration(startSession, "parse_view_during")
        if (!failReason.isNullOrBlank()) session.putExtra("fail_reason", failReason)
        if (!failDesc.isNullOrBlank()) session.putExtra("fail_desc", failDesc)
        addCommonFields(session)
        sessionManager.resumeSession(session)
    }

    /**
     * Public, so a caller can close the parse stage directly with 599; the aborted variant with
     * 598 is reached only through the parse failure methods.
     */
    fun reportSessionClosed() {
        reportParseEnd(599)
        flushSession()
    }

    private fun reportSessionAborted() {
        reportParseEnd(598)
        flushSession()
    }

    /**
     * Falls back to a fresh record with the current id when the manager reports no current
     * session.
     */
    private fun getTotalDuringInfo(): HBSessionInfo {
        return sessionManager.getCurrentSession() ?: HBSessionInfo(sessionId)
    }

    /**
     * Applied to start and end records alike, so every record carries the request's scene fields
     * and a total_during value.
     */
    private fun addCommonFields(session: HBSessionInfo) {
        session.putExtra("scene", reqInfo.scene)
        session.putExtra("subScene", reqInfo.subScene)
        session.putExtra("styleUrl", reqInfo.styleUrl)
        // total_during is computed against the manager's current session each time, so its base
        // changes when the session is begun or ended.
        session.computeDuration(getTotalDuringInfo(), "total_during")
    }

    private fun flushSession() {
        sessionManager.endSession()
    }
}
