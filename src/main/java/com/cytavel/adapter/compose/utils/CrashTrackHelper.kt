/*
 * Process-wide settings: the tracking function CLog reports through, which by default discards
 * events, the debug flag, and an optional crash callback.
 */
package com.cytavel.adapter.compose.utils

import java.util.HashMap

object CrashTrackHelper {
    var trackFunction: ((String, HashMap<String, String>)->Unit)= ApmTrackCallBack()
    var isDebugMode: Boolean = false
    var callBack: CrashCallBack? = null

    fun handleException(e: java.lang.Exception) {
        // 在调试模式下，直接抛出异常
        if (isDebugMode) {
            throw e
        }
        e.printStackTrace()
    }

    /**
     * Wraps the lambda in a CrashCallBack and replaces any earlier callback.
     */
    fun setCrashCallBack(loader: ((String, HashMap<String, String>)->Unit)) {
        callBack = object : CrashCallBack {
            override fun onCrash(key: String, map: HashMap<String, String>) {
                loader.invoke(key, map)
            }
        }
    }
}
