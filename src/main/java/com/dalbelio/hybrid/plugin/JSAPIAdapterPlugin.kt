/*
 * Exposes a HybridControl to page JavaScript as "AppFunctions" the first time a web view is about
 * to load a URL, and relays Activity results to that control. onInitialize registers the result
 * callback with H5ActivityResultManager, and onRelease removes it and destroys the control, so the
 * two calls come in pairs. interceptEvent remembers the last web view it saw. When the web view
 * changes, the load flag is cleared so the new web view gets its own control.
 */
package com.dalbelio.hybrid.plugin

import android.app.Activity
import android.content.Intent
import com.alipay.mobile.h5container.api.H5BridgeContext
import com.alipay.mobile.h5container.api.H5CoreNode
import com.alipay.mobile.h5container.api.H5Event
import com.alipay.mobile.h5container.api.H5EventFilter
import com.alipay.mobile.h5container.api.H5SimplePlugin
import com.alipay.mobile.nebula.activity.H5ActivityResultManager
import com.alipay.mobile.nebula.activity.OnH5ActivityResult
import com.alipay.mobile.nebula.webview.APWebView
import com.dalbelio.hybrid.control.HybridControl
import com.dalbelio.hybrid.host.HybridActivityHost
import com.dalbelio.hybrid.host.HybridDefaultHost
import com.dalbelio.hybrid.host.HybridHost
import com.cytavel.bifrost.services.BiFrostServiceManager
import java.util.concurrent.atomic.AtomicBoolean

class JSAPIAdapterPlugin: H5SimplePlugin() {
    private var  h5BridgeContext :H5BridgeContext? = null
    private var hybridControl : HybridControl? = null
    private var  lastWebView : APWebView? = null
    private var isLoaded  :AtomicBoolean = AtomicBoolean( false )

    /**
     * Forwards to whichever control is current; results that arrive before any control exists are
     * dropped by the safe call.
     */
    var onH5ActivityResult :OnH5ActivityResult = object :OnH5ActivityResult{
        override fun onH5ActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
             hybridControl?.handleOnActivityResult(requestCode,resultCode,data)
        }

    }



    override fun onInitialize(coreNode: H5CoreNode?) {
        super.onInitialize(coreNode)
        H5ActivityResultManager.getInstance().put(onH5ActivityResult)
    }

    override fun onPrepare(eventFilter: H5EventFilter) {
        super.onPrepare(eventFilter)
        eventFilter.addAction("h5PageShouldLoadUrl")
    }

    override fun onRelease() {
        super.onRelease()
        H5ActivityResultManager.getInstance().remove(onH5ActivityResult)
        // Unregistering first keeps a late Activity result from reaching a control that is being
        // destroyed.
        hybridControl?.onDestroy()
    }

    override fun interceptEvent(event: H5Event, bridgeContext: H5BridgeContext?): Boolean {
        val actionInted = event.action
        // Only a change from one non-null web view to another clears the flag; the very first
        // event finds lastWebView null and leaves it false anyway.
        if(lastWebView != null && lastWebView != event.h5page.webView ){
            //1、好幾次的事件，有時候會發生
            //2、 当多次打开页面时候就会发送
            isLoaded.set(false)
        }
        lastWebView = event.h5page.webView
        // compareAndSet makes only the first h5PageShouldLoadUrl per web view build a control, so
        // later loads in the same web view keep the existing one.
        if( "h5PageShouldLoadUrl" == actionInted && isLoaded.compareAndSet(false,true)  ){
            h5BridgeContext  = bridgeContext
            // The bridge context's activity is preferred; without it, the last activity known to
            // the BiFrost service is used.
            val activity: Activity? = bridgeContext?.activity?:BiFrostServiceManager.getBiFrostService().getLastActivity()
            // A null activity still yields a host, the default one built with null.
            val host: HybridHost = activity?.let { HybridActivityHost(activity) } ?:HybridDefaultHost(activity)
            // The control receives bridgeContext?.activity directly, so it may get null even when
            // the host was built from the fallback activity.
            hybridControl  = HybridControl(bridgeContext?.activity,host,event.h5page.webView,event.h5page)
            val appId = if(event.h5page!=null&&event.h5page?.pageData!=null)
                event.h5page?.pageData?.appId else ""
            // Page JavaScript reaches the control's exposed methods through the global name
            // AppFunctions.
            event.h5page.webView.addJavascriptInterface(hybridControl,"AppFunctions")
        }
        return false
    }

    override fun handleEvent(event: H5Event?, bridgeContext: H5BridgeContext?): Boolean {
        return super.handleEvent(event, bridgeContext)
    }


}
