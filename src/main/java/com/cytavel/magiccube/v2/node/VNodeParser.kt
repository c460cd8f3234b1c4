/*
 * Builds a tree of VNode objects from a view model and a Data object, then rebinds that same tree
 * to new data without rebuilding it. createNode walks the model through buildNode, which wraps
 * m-if models in a VIfNode; addChildren sends m-for children to addForChildren, which makes a
 * VForNode with one built node per list item. bindNode walks an existing tree through updateNode,
 * which reuses, adds or detaches children to match the new data. init must run first, since every
 * node is given the stored CardContext.
 */
package com.cytavel.magiccube.v2.node

import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.render.IRender
import com.cytavel.magiccube.v2.render.VNodeRender

class VNodeParser : IVNodeEngine {
    /**
     * Stays null until init; the public entry points check it, and the private builders read it
     * through getCardContext, which throws while it is null.
     */
    private var cardContext: CardContext? = null

    override val render: IRender = VNodeRender()

    override fun init(context: CardContext) {
        this.cardContext = context
    }

    /**
     * Ignores m-for, so callers expand it first. With m-if, the VIfNode wrapper is attached and
     * returned even when the condition fails, so updateIfNode can fill it later; the real layout
     * node then sits under the wrapper, not under the parent.
     */
    private fun buildNode(
        model: BaseViewModel, data: Data, parent: VNode?, scopeData: ScopeData?
    ): VNode {
        val ifNode = if (model.hasIf()) {
            val node = createIfNode(model, data, scopeData, parent)
            val ifValue = node.getSafeMap(model.mIf!!)
            // The condition is read from the if node right after it was refreshed, so it reflects
            // this data and scope; false or null leaves the wrapper empty.
            if (ifValue.asBoolean() == true) {
                val child = createLayoutNode(model, data, node, scopeData)
                node.addChild(child)
            }
            node
        } else {
            createLayoutNode(model, data, parent, scopeData)
        }

        return ifNode
    }


    override fun createNode(viewModel: LayoutViewModel, data: Data): VNode {
        if (cardContext == null) throw IllegalStateException(
            "CardContext 没有初始化！请初始化 CardContext"
        )
        return buildNode(viewModel, data, null, null)
    }

    override fun createNode(
        viewModel: LayoutViewModel, data: Data, scopeData: ScopeData
    ): VNode {
        throw IllegalStateException("代码未实现")
    }

    override fun bindNode(vNode: VNode, data: Data) {
        if (cardContext == null) throw IllegalStateException(
            "CardContext ，没有初始化！请初始化 CardContext"
        )
        updateNode(vNode, data, null)
    }

    override fun bindNode(vNode: VNode, data: Data, scopeData: ScopeData) {
        throw IllegalStateException("代码未实现")
    }

    /**
     * Each item gets a ScopeData from the item and its index, and is built from the same model
     * through buildNode, which ignores m-for, so it is not expanded again. A list of three gives
     * the VForNode three children; a null list still adds an empty VForNode.
     */
    private fun addForChildren(
        model: BaseViewModel, data: Data, node: VNode, scopeData: ScopeData?
    ): Unit {
        val forNode = createForNode(model, data, node, scopeData)
        val forItemNodeList =
            forNode.getSafeMap(model.mFor!!).asList()
        forItemNodeList?.let { list ->
            list.forEachIndexed { index, item ->
                val newScopeData = ScopeData(item, index).apply {
                    setAliases(model.scopePrefixName, model.scopeIndexPrefixName)
                }
                val forItemNode = buildNode(
                    model, data, forNode, newScopeData
                )
                forNode.addChild(forItemNode)
            }
        }
        node.addChild(forNode)
    }

    private fun addNode(
        model: BaseViewModel, data: Data, node: VNode, scopeData: ScopeData?
    ) {
        val newNode = buildNode(
            model, data, node, scopeData
        )
        node.addChild(newNode)
    }

    private fun createIfNode(
        model: BaseViewModel, data: Data, scopeData: ScopeData?, parent: VNode?
    ): VNode {
        val node = VIfNode(model, "m-if").apply {
            bindNode(this, data, parent, scopeData)
        }
        return node
    }

    private fun createForNode(
        model: BaseViewModel, data: Data, parent: VNode?, scopeData: ScopeData?
    ): VNode {
        val node = VForNode(model, "m-for").apply {
            bindNode(this, data, parent, scopeData)
        }
        return node
    }

    private fun createNode(
        model: BaseViewModel, data: Data, scopeData: ScopeData?, parent: VNode?
    ): VNode {
        val node = VNode(model, model.type!!).apply {
            bindNode(this, data, parent, scopeData)
        }
        return node
    }

    private fun getCardContext(): CardContext {
        return cardContext
            ?: throw IllegalStateException("CardContext 没有初始化！请初始化 CardContext")
    }

    /**
     * Context, data, scope and parent are all set before refresh, and callers read getSafeMap only
     * after this returns.
     */
    private fun bindNode(
        vNode: VNode, data: Data, parent: VNode?, scopeData: ScopeData?
    ) {
        vNode.setCardContext(getCardContext())
        vNode.bindData(data)
        vNode.bindScopeData(scopeData)
        vNode.bindParent(parent)
        vNode.refresh()
    }

    private fun createLayoutNode(
        model: BaseViewModel, data: Data, parent: VNode?, scopeData: ScopeData?
    ): VNode {
        return createNode(
            model, data, scopeData, parent
        ).apply {
            (model as? LayoutViewModel)?.let { layoutModel ->
                addChildren(layoutModel, data, this, scopeData)
            }

        }
    }

    private fun addChildren(
        model: LayoutViewModel, data: Data, node: VNode, scopeData: ScopeData?
    ) {
        // A null childList adds nothing; children without m-for may still be wrapped by m-if in
        // buildNode.
        model.childList?.forEach { child ->
            if (child.hasFor()) {
                addForChildren(child, data, node, scopeData)
            } else {
                addNode(child, data, node, scopeData)
            }
        }
    }

    /**
     * flushPendingChildren runs before rebinding, and restorePendingChildren runs only when the
     * condition is not true. When it is true, an empty wrapper gets its node built now and a
     * filled one has its single child updated.
     */
    private fun updateIfNode(
        model: BaseViewModel, node: VNode, data: Data, scopeData: ScopeData?
    ) {
        //处理清理children 数据
        node.flushPendingChildren()

        //1. 上下文相关数据更新
        //2. 刷新m-if 以及内部属性
        //3. 处理 m-if 内部数据
        node.setCardContext(getCardContext())
        node.bindData(data)
        node.bindScopeData(scopeData)
        node.refresh()
        val ifResult = node.getSafeMap(model.mIf!!)
        if (ifResult.asBoolean() == true) {
            if (node.children.isEmpty()) {
                val newNode = createLayoutNode(model, data, node, scopeData)
                node.addChild(newNode)
            } else {
                updateNode(node.children[0], data, scopeData)
            }
        } else {
            node.restorePendingChildren()
        }
    }

    /**
     * Plain nodes pass the same scopeData to their children, so scope only changes below m-for
     * nodes.
     */
    private fun updateNode(
        node: VNode, data: Data, scopeData: ScopeData?
    ) {
        val viewModel = node.viewModel
        if (node is VIfNode) {
            updateIfNode(
                viewModel, node, data, scopeData
            )
        } else if (node is VForNode) {
            updateForNode(
                viewModel, node, data, scopeData
            )
        } else {
            //1. 上下文相关数据更新
            //2. 刷新节点属性
            //3. 递归处理子节点数据
            node.setCardContext(getCardContext())
            node.bindData(data)
            node.bindScopeData(scopeData)
            node.refresh()

            if (viewModel is LayoutViewModel) {
                node.children.forEach {
                    updateNode(
                        it, data, scopeData
                    )
                }
            }
        }
    }

    /**
     * Matches children to the new list by index. With four children and a list of two, children 0
     * and 1 are updated and 2 and 3 are detached; with two children and a list of four, two nodes
     * are built and appended.
     */
    private fun updateForNode(
        model: BaseViewModel, node: VNode, data: Data, scopeData: ScopeData?
    ) {
        //处理清理children 数据
        node.flushPendingChildren()
        //1. 上下文相关数据更新
        //2. 刷新m-for 以及内部属性
        //3. 处理 m-for 内部数据
        node.setCardContext(getCardContext())
        node.bindData(data)
        node.bindScopeData(scopeData)
        node.refresh()
        val forResult = node.getSafeMap(model.mFor!!)
        forResult.asList()?.forEachIndexed { index, item ->
            val scopeData = ScopeData(item, index).apply {
                setAliases(model.scopePrefixName, model.scopeIndexPrefixName)
            }
            if (index >= node.children.size) {
                val newNode = buildNode(model, data, node, scopeData)
                node.addChild(newNode)
            } else {
                updateNode(node.children[index], data, scopeData)
            }
        }
        if (forResult.asList().isNullOrEmpty()) {
            node.restorePendingChildren()
        } else if (forResult.asList()!!.size < node.children.size) {
            val invalidateNodes = node.children
                .subList(forResult.asList()!!.size, node.children.size)
            node.detachChildren(invalidateNodes)
        }
    }

    companion object {
        /**
         * Returns a parser with no CardContext; init is still needed before use.
         */
        fun createParser(): VNodeParser {
            return VNodeParser()
        }
    }
}
