/*
 * Contract for a registry that nodes join or leave and that refreshes all registered nodes
 * together.
 */
package com.cytavel.magiccube.v2.node

interface IVNodeContext {
    fun register(node: VNode)

    fun unregister(node: VNode)

    fun refreshAll()
}
