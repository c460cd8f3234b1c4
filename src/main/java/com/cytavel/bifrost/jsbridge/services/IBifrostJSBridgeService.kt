package com.cytavel.bifrost.jsbridge.services

import android.content.Context

import java.util.HashMap

/**
 * JS Bridge use for tiny app
 */
interface IBifrostJSBridgeService {
    /**
     * JSBridge path for tiny app
     */
    fun loadTinyJSBridge() : HashMap<String, String>?

    /**
     * Append tiny UA
     */
    fun getUA(context: Context) : String
}
