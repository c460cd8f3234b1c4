/*
 * Receives tokens from the library, stores each one on its SecurityHandler, then passes it to the
 * optional callback.
 */
package com.bytedance.labcv.bytedcertsdk.security

import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver

internal class TokenObserver constructor(
    private val handler: SecurityHandler,
    private val callback: ((String) -> Unit)?
) : ITokenObserver {
    override fun onTokenLoaded(token: String) {
        handler.token = token
        callback?.invoke(handler.token)
    }
}
