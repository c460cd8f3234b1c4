/*
 * Matches activity results to callbacks by request code. Registering stores a callback and writes
 * the code into a params Bundle. setResult records a result under the code read back from that
 * Bundle. interceptEvent delivers it once and clears both concurrent, process-wide maps.
 */
package com.dalbelio.hybrid.mananger

import android.content.Intent
import android.os.Bundle

import com.cytavel.bifrost.services.ActivityResultCallback
import com.cytavel.publicbundle.logger.Logger

import java.util.concurrent.ConcurrentHashMap

object ActivityResultManager {
    private const val REQUEST_CODE = "requestCode"
    private val callbackMap = ConcurrentHashMap<Int, ActivityResultCallback>(8)
    private val resultMap = ConcurrentHashMap<Int, Pair<Int, Intent?>>(8)

    fun setRequestCodeAndCallback(requestCode: Int?, callback: ActivityResultCallback?, params: Bundle?) {
        // A null request code or callback registers nothing and leaves params untouched.
        requestCode ?: return
        callback ?: return
        params?.putInt(REQUEST_CODE, requestCode)
        callbackMap[requestCode] = callback
    }

    fun setResult(resultCode: Int, intent: Intent, params: Bundle?) {
        // A Bundle without the key yields 0, so the result is stored under 0; only a null params
        // returns early.
        val requestCode = params?.getInt(REQUEST_CODE, 0)
        requestCode ?: return
        resultMap[requestCode] = Pair(resultCode, intent)
    }

    fun interceptEvent(params: Bundle?) {
        val requestCode = params?.getInt(REQUEST_CODE, 0) ?: return
        val callback = callbackMap[requestCode] ?: return
        // With no recorded result, the request code itself is passed as the result code and the
        // intent is null.
        val pair = resultMap[requestCode] ?: Pair(requestCode, null)
        Logger.debugTagged("Nebula", "onResult requestCode:${requestCode} resultCode:${pair.first} intent:${pair.second}")
        callback.onActivityResult(requestCode, pair.first, pair.second)
        cleanup(requestCode)
    }

    private fun cleanup(requestCode: Int) {
        callbackMap.remove(requestCode)
        resultMap.remove(requestCode)
    }

}
