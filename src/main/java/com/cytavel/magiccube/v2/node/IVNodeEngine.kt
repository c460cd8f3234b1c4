/*
 * Contract for an engine that builds VNode trees from layout view models with data, optionally
 * with scope data, and that rebinds new data onto an existing node. An implementation exposes its
 * render and is set up through init with a card context.
 */
package com.cytavel.magiccube.v2.node

import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.render.IRender

interface IVNodeEngine {
    val render: IRender

    fun init(cardContext: CardContext)

    @Throws(IllegalStateException::class)
    fun createNode(viewModel: LayoutViewModel, data: Data): VNode

    @Throws(IllegalStateException::class)
    fun createNode(viewModel: LayoutViewModel, data: Data, scopeData: ScopeData): VNode

    @Throws(IllegalStateException::class)
    fun bindNode(target: VNode, data: Data)

    @Throws(IllegalStateException::class)
    fun bindNode(target: VNode, data: Data, scopeData: ScopeData)
}
