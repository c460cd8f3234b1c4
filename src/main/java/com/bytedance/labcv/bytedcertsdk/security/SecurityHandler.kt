/*
 * Implements SecurityApi on top of MSManagerUtils. initialize builds an MSConfig that carries a
 * TokenObserver, so tokens the library delivers land in token and reach the caller's callback.
 * report2 forwards a scene only after a successful initialize has set the flag and stored a
 * non-empty appId.
 */
package com.bytedance.labcv.bytedcertsdk.security

import android.content.Context
import com.bytedance.labcv.bytedcertsdk.utils.BLog
import com.volcengine.mobsecBiz.metasec.ml.MSConfig
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils
import kotlin.jvm.Volatile

internal class SecurityHandler : SecurityApi {

    @Volatile
    private var initialized = false
    private var appId = ""
    /**
     * Written by TokenObserver each time the library delivers a token.
     */
    internal var token = ""

    override fun initialize(context: Context, config: SecurityConfig, callback: ((String) -> Unit)?): Int {
        BLog.i(TAG, "isInit: $initialized")
        // Returns -2 on any call after a successful init; a failed init leaves the flag false, so
        // a later call runs the whole setup again.
        if (initialized) return -2
        appId = config.appId
        // mode 1 uses aid 290, every other mode uses 99999
        val aid = when (config.mode) {
            0 -> 99999
            1 -> 290
            else -> 99999
        }

        val msConfig = MSConfig.Builder(config.appId, config.licence, aid)
            .setChannel("default")
            .addDataObserver(TokenObserver(this, callback))
            .build()
        val result = MSManagerUtils.init(context, msConfig)
        if (result) {
            initialized = true
            return 0
        }
        // -1 means MSManagerUtils.init returned false.
        return -1
    }

    override fun report2(scene: String) {
        if (initialized && appId.isNotEmpty()) {
            MSManagerUtils.get(appId).report(scene)
        } else {
            BLog.w(TAG, "report fail isInit:$initialized appId empty:${appId.isEmpty()}")
        }
    }

    companion object {
        private const val TAG = "SecurityHandler"
    }
}
