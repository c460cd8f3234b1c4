/*
 * Implements the bridge service by handing out the shared plugin registry and reading the user
 * agent through AppUtils.
 */
package com.cytavel.bifrost.jsbridge

import android.content.Context

import com.cytavel.bifrost.jsbridge.services.IBifrostJSBridgeService
import com.cytavel.bundlelibrary.util.AppUtils

class BiFrostJSBridgeServiceImpl: IBifrostJSBridgeService {
    override fun loadTinyJSBridge() = BiFrostPlugins.getPlugins()

    override fun getUA(context: Context): String {
        return AppUtils.getUserAgent(context)
    }
}
