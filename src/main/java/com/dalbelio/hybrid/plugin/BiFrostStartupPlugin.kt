/*
 * Reports the first page's load milestones (started, render, finished) from the H5 container to
 * BifrostStartupManager. onPrepare subscribes to the three actions, and interceptEvent forwards
 * each one until the first finished event sets an atomic flag. After that, no event of any kind is
 * reported again. Events are never consumed.
 */
package com.dalbelio.hybrid.plugin

import com.alipay.mobile.h5container.api.H5BridgeContext
import com.alipay.mobile.h5container.api.H5CoreNode
import com.alipay.mobile.h5container.api.H5Event
import com.alipay.mobile.h5container.api.H5EventFilter
import com.alipay.mobile.h5container.api.H5SimplePlugin
import com.dalbelio.hybrid.mananger.BifrostStartupManager
import java.util.concurrent.atomic.AtomicBoolean

class BiFrostStartupPlugin : H5SimplePlugin() {

    companion object {
        /**
         * Each entry is registered in onPrepare and must match a string in the when block of
         * interceptEvent.
         */
        val PERFORMANCE_ACTION = arrayOf(
            "h5PageStarted", "h5PageRender", "h5PageFinished"
        )
    }

    // 一个允许多个线程同时读写的boolean值
    private var isFirstPageFinished = AtomicBoolean(false)

    override fun onPrepare(eventFilter: H5EventFilter?) {
        super.onPrepare(eventFilter)
        for (action in PERFORMANCE_ACTION) eventFilter?.addAction(action)

    }

    override fun interceptEvent(event: H5Event?, bridgeContext: H5BridgeContext?): Boolean {
        // Once the flag is set, later started and render events are also ignored, not just
        // finished ones.
        if(!isFirstPageFinished.get()){
            when(event?.action){
                "h5PageStarted"->BifrostStartupManager.setH5PageStarted()
                "h5PageRender"->BifrostStartupManager.setH5PageRender()
                "h5PageFinished"->{
                    // Two finished events can both pass the get() check above, but compareAndSet
                    // lets only one of them report.
                    if(isFirstPageFinished.compareAndSet(false,true)){
                        BifrostStartupManager.setH5PageFinished()
                    }
                }
            }
        }
        // Returning false lets the event keep flowing to other plugins.
        return false
    }
    override fun handleEvent(event: H5Event?, bridgeContext: H5BridgeContext?): Boolean {
        return super.handleEvent(event, bridgeContext)
    }

    override fun onInitialize(coreNode: H5CoreNode?) {
        super.onInitialize(coreNode)
    }

}
