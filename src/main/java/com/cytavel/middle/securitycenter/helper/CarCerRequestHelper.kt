/*
 * Keeps at most one pending hybrid JS callback (handler plus id) in process-wide state and answers
 * it once with a numeric result code. savePendingRequest must run before sendResult, and a later
 * save replaces an earlier unanswered one. sendResult clears both fields after answering, so a
 * second call does nothing. clearPendingRequest drops the request without answering it.
 */
package com.cytavel.middle.securitycenter.helper

import android.text.TextUtils
import com.dalbelio.hybrid.BaseHybridService
import com.cytavel.publicbundle.logger.Logger
import org.json.JSONObject

object CarCerRequestHelper {
    const val CODE_1001 = "1001" //保持信息一致
    const val CODE_1002 = "1002"
    const val CODE_2001 = "2001"
    const val CODE_2002 = "2002"

    const val RESULT_CODE_998 = "998" //与已绑定车不一致
    const val RESULT_CODE_999 = "999" //点击返回键/取消
    const val RESULT_CODE_997 = "997" //认证冲突
    const val RESULT_CODE_996 = "996" //认证不通过


    private var pendingCallbackHandler: BaseHybridService.JsCallbackHandler? = null
    private var pendingCallbackId: String? = null


    fun clearPendingRequest() {
        pendingCallbackHandler = null
        pendingCallbackId = null
    }


    /**
     * 临时缓存请求信息
     */
    fun savePendingRequest(callbackHandler: BaseHybridService.JsCallbackHandler, callbackId: String?) {
        Logger.debug("pendingRequest callbackId=$callbackId")
        this.pendingCallbackId = callbackId
        this.pendingCallbackHandler = callbackHandler
    }

    /**
     * 发送请求结果
     */
    fun sendResult(resultCode: String?) {
        // A null or empty code is sent as 999, the same value used for back or cancel.
        val cd = if (TextUtils.isEmpty(resultCode)) {
            RESULT_CODE_999
        } else {
            resultCode
        }

        val callbackHandler = pendingCallbackHandler
        val callbackId = pendingCallbackId

        val bundle = JSONObject()
        // Non-numeric text such as "abc" gives null, and JSONObject.put with a null value leaves
        // the key absent, so the bundle is sent empty.
        val resultCodeValue = cd?.toIntOrNull()
        bundle.put("resultCode", resultCodeValue)

        // If either field is missing, the result is dropped and nothing is cleared.
        if (callbackHandler != null && !TextUtils.isEmpty(callbackId)) {
            Logger.debug("callBack id=$callbackId resultCode=$resultCodeValue")
            callbackHandler.callbackOk(bundle, callbackId!!)
            pendingCallbackHandler = null
            pendingCallbackId = null
        }

    }
}
