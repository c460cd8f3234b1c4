/*
 * Logs session, close and back events from the H5 container. For the session-to-native event, it
 * also hands the page params to ActivityResultManager. The close, back and webview-close actions
 * are only logged. No event is consumed.
 */
package com.dalbelio.hybrid.plugin

import android.util.Log
import com.alipay.mobile.h5container.api.H5BridgeContext
import com.alipay.mobile.h5container.api.H5Event
import com.alipay.mobile.h5container.api.H5EventFilter
import com.alipay.mobile.h5container.api.H5Plugin
import com.alipay.mobile.h5container.api.H5SimplePlugin
import com.dalbelio.hybrid.mananger.ActivityResultManager

class SessionListenerPlugin: H5SimplePlugin() {
    companion object{
        val ACTIONS = arrayOf(
            H5Plugin.CommonEvents.H5_AL_SESSION_TO_NATIVE,
            "h5PageClose",
            "closeWebview",
            "h5PageBack"
        )
    }

    override fun onPrepare(eventFilter: H5EventFilter) {
        super.onPrepare(eventFilter)
        for (action in  ACTIONS) eventFilter.addAction(action)
    }
    override fun interceptEvent(event:  H5Event, bridgeContext:  H5BridgeContext?): Boolean {
        val actionInted = event.action
        // The count logs -1 when the page or its params are missing.
        Log.d("SessionListenerPlugin","event name : $actionInted params : ${event.h5page?.params?.size()?:-1}" )
        // The params may be null here and are passed on as they are.
        if( H5Plugin.CommonEvents.H5_AL_SESSION_TO_NATIVE == actionInted)  ActivityResultManager.interceptEvent(event.h5page?.params)
        return false
    }

    override fun handleEvent(event:  H5Event?, bridgeContext:  H5BridgeContext?): Boolean {
        return super.handleEvent(event, bridgeContext)
    }



}
