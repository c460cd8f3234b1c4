/*
 * Set of exposure-reporting nodes that share one context, so that refreshAll re-checks exposure
 * for each of them.
 */
package com.cytavel.magiccube.v2.node

import java.util.HashSet

/**
 * 用于各种节点Node的共享对象
 */
class VNodeContext : IVNodeContext {

    /**
     * Created on the first register; before that, unregister and refreshAll do nothing. Because it
     * is a set, repeat registrations keep one entry.
     */
    private var pendingNodes: HashSet<VNode>? = null

    override fun register(node: VNode) {
        val pendingNodes = pendingNodes ?: HashSet()
        pendingNodes.add(node)
        this.pendingNodes = pendingNodes
    }

    override fun unregister(node: VNode) {
        pendingNodes?.remove(node)
    }

    /**
     * 调用所有清单的展示函数
     */
    override fun refreshAll() {
        pendingNodes?.forEach { node ->
            node.traceShow()
        }
    }
}
