/*
 * Copies every trace map entry onto an analytics event as business info, plus a splash flag.
 * Separately, it sends a startup exception event that carries only its type code.
 */
package com.hello.pet.support.config

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

fun BasePointUbtEvent.appendTraceAttributes() {
    ViewTraceConfig.timestamps.forEach { (key, value) ->
        putBusinessInfo(key, value)
    }
    putBusinessInfo("showedSplashAd", if (ViewTraceConfig.splashAdShown) "1" else "0")
}

fun reportStartupException(exceptionType: String) {
    val event = BasePointUbtEvent("apm_miaowa_startup_exception", "miaowa")
    event.putBusinessInfo("exceptionType", exceptionType)
    HiUBT.getInstance().trackEvent(event)
}
