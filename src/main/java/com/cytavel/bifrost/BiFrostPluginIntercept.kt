/*
 * Hooks into the H5 container plugin lifecycle: event handling, interception and initialization go
 * straight to H5SimplePlugin, while onPrepare subscribes the filter to the bifrost and
 * shareTinyAppMsg actions. The companion's registerPlugin separately registers three plugin
 * classes with MPNebula by class name. Nothing in this class calls registerPlugin itself.
 */
package com.cytavel.bifrost

import com.alipay.mobile.h5container.api.H5BridgeContext
import com.alipay.mobile.h5container.api.H5CoreNode
import com.alipay.mobile.h5container.api.H5Event
import com.alipay.mobile.h5container.api.H5EventFilter
import com.alipay.mobile.h5container.api.H5SimplePlugin
import com.dalbelio.hybrid.plugin.BiFrostStartupPlugin
import com.dalbelio.hybrid.plugin.JSAPIAdapterPlugin
import com.dalbelio.hybrid.plugin.SessionListenerPlugin
import com.mpaas.nebula.adapter.api.MPNebula

class BiFrostPluginIntercept : H5SimplePlugin() {
    override fun handleEvent(event: H5Event?, context: H5BridgeContext?): Boolean {
        return super.handleEvent(event, context)
    }

    override fun interceptEvent(event: H5Event?, context: H5BridgeContext?): Boolean {
        return super.interceptEvent(event, context)
    }

    override fun onInitialize(coreNode: H5CoreNode?) {
        super.onInitialize(coreNode)
    }

    override fun onPrepare(filter: H5EventFilter?) {
        super.onPrepare(filter)
        // The filter is nullable; when it is null no action is added and this plugin subscribes to
        // nothing.
        filter?.apply {
            addAction(BIFROST)
            addAction(SHARE)
        }
    }

    companion object {
        private const val  BIFROST = "bifrost"
        private const val SHARE = "shareTinyAppMsg"
        /**
         * 注册内部插件
         */
        fun registerPlugin(){
            // Registration is by class name, so the container creates each plugin itself; this one
            // is scoped to "page" and takes its action list from the plugin.
            MPNebula.registerH5Plugin(
                SessionListenerPlugin::class.java.name,
                null,
                "page",
                SessionListenerPlugin.ACTIONS)
            // Only the h5PageShouldLoadUrl action is routed to this adapter, at session scope.
            MPNebula.registerH5Plugin(
                JSAPIAdapterPlugin::class.java.name,
                null,
                "session",
                arrayOf("h5PageShouldLoadUrl"))
            MPNebula.registerH5Plugin(
                BiFrostStartupPlugin::class.java.name,
                null,
                "session",
                BiFrostStartupPlugin.PERFORMANCE_ACTION)
        }
    }
}
