/*
 * Writes debug, warning and error messages to the Android log under the "bridge" tag, formatted as
 * "className - message". Each call reads the current BridgeSettings config first and logs only
 * when that config exists and has logging enabled, so a null config silences all three.
 */
package com.bytedance.sdk.bridge

import android.util.Log

object BridgeLogger {
    @JvmStatic
    fun debug(className: String, message: String) {
        val config: BridgeConfig? = BridgeSettings.getConfig()
        if (config?.isLogEnabled == true) {
            Log.d("bridge", "$className - $message")
        }
    }

    @JvmStatic
    fun warn(className: String, message: String) {
        val config: BridgeConfig? = BridgeSettings.getConfig()
        if (config?.isLogEnabled == true) {
            Log.w("bridge", "$className - $message")
        }
    }

    @JvmStatic
    fun error(className: String, message: String) {
        val config: BridgeConfig? = BridgeSettings.getConfig()
        if (config?.isLogEnabled == true) {
            Log.e("bridge", "$className - $message")
        }
    }
}
