/*
 * Implements setTimeout for card scripts. The first argument's "callback" function is scheduled on
 * the card context after "delayMillis", under a message id taken from the name's hash. Attach and
 * detach remove pending messages with that id. A callback that fires after the context has died
 * cancels instead of calling the script.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import android.app.Activity

import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

/**
 * @Description: 对[setTimeout]方法的实现
 */
class WKSetTimeoutBridge : BaseCardWKBridge(), IWKVoidBridge {
    override fun getName(): String {
        return "setTimeout"
    }

    override fun handle(main: MainJsObject, params: IWKJSObject?, function: IWKJSArray?) {
        if (!isContextAlive()) return
        getContext() as? Activity ?: return
        getMagicConfig() ?: return
        val configMap = (function?.getObject(0)) ?: return
        if (configMap.isUndefined() || configMap.isNull()) return
        if (!configMap.isFunction("callback")) return
        // The delay is read as a string and parsed, so "300" gives 300 ms. A non-numeric value
        // drops the call.
        val delayMillis = configMap.getString("delayMillis")?.toLongOrNull() ?: return
        // Every timeout from this bridge uses the same id, so cancelTimeout targets all of them
        // together.
        getMagicCard()?.cardContext?.sendDelayed({
            runTimeoutCallback(configMap)
        }, getName().hashCode(), delayMillis)
    }

    private fun runTimeoutCallback(params: IWKJSObject) {
        if (!isContextAlive()) {
            cancelTimeout()
            return
        }
        invokeJsMethod(params, "callback", null)
    }

    private fun cancelTimeout() {
        getMagicCard()?.cardContext?.removeMessages(getName().hashCode())
    }

    override fun onAttach() {
        super.onAttach()
        cancelTimeout()
    }

    override fun onDetach() {
        super.onDetach()
        cancelTimeout()
    }
}
