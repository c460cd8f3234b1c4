/*
 * Builds and rebinds the same kind of VNode tree as the first parser, but picks the node class by
 * model type: "counting" becomes VCountDownNode, "list" becomes VListViewNode, and every other
 * type becomes a plain VNode. createTypedNode is the single place nodes are made, so both the
 * first build and updateIfNode produce typed nodes. Countdown nodes call back into updateNode and
 * render to redraw themselves. Every public entry point requires init first, and the scoped
 * overloads start the tree with the given ScopeData.
 */
package com.cytavel.magiccube.v2.node

import android.content.Context
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.render.IRender
import com.cytavel.magiccube.v2.render.VNodeRender

class VNodeParserV2 : IVNodeEngine {
    private var cardContext: CardContext? = null
    /**
     * Used by the countdown callback to redraw one node after its data is updated.
     */
    override val render: IRender = VNodeRender()

    /**
     * The callback is set after the node is bound. On each call it rebinds the node with the data
     * and scope it is given, then renders it with the context of the node's own view.
     */
    private fun createCountDownNode(
        model: BaseViewModel, data: Data, scopeData: ScopeData?, parent: VNode?
    ): VNode {
        val node = VCountDownNode(model, model.type!!).apply {
            bindNode(this, data, parent, scopeData)
        }
        node.setCountDownCallback(object : VCountDownNode.ICountDownCallback {
            override fun onCountDown(node: VNode, data: Data, scopeData: ScopeData?) {
                // A node without a widget is neither updated nor rendered, since the render
                // context comes from the widget's view.
                val widget = node.widget ?: return
                updateNode(node, data, scopeData)
                val context: Context = widget.view.context
                render.renderWidget(context, node)
            }
        })
        return node

    }

    private fun addForChildren(
        model: BaseViewModel, data: Data, node: VNode, scopeData: ScopeData?
    ): Unit {
        val forNode = createForNode(model, data, node, scopeData)
        val forItemNodeList = forNode.getSafeMap(model.mFor!!).asList()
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

    /**
     * Same m-if handling as the first parser, but the inner node comes from createTypedNode, so a
     * counting or list model under m-if keeps its node class.
     */
    private fun buildNode(
        model: BaseViewModel, data: Data, parent: VNode?, scopeData: ScopeData?
    ): VNode {
        val ifNode = if (model.hasIf()) {
            val node = createIfNode(model, data, scopeData, parent)
            val ifValue = node.getSafeMap(model.mIf!!)
            if (ifValue.asBoolean() == true) {
                val child = createTypedNode(model, data, node, scopeData)
                node.addChild(child)
            }
            node
        } else {
            createTypedNode(model, data, parent, scopeData)
        }
        return ifNode
    }

    private fun bindNode(
        vNode: VNode, data: Data, parent: VNode?, scopeData: ScopeData?
    ) {
        vNode.setCardContext(getCardContext())
        vNode.bindData(data)
        vNode.bindScopeData(scopeData)
        vNode.bindParent(parent)
        vNode.refresh()
    }

    private fun createForNode(
        model: BaseViewModel, data: Data, parent: VNode?, scopeData: ScopeData?
    ): VNode {
        val node = VForNode(model, "m-for").apply {
            bindNode(this, data, parent, scopeData)
        }
        return node
    }

    private fun createIfNode(
        model: BaseViewModel, data: Data, scopeData: ScopeData?, parent: VNode?
    ): VNode {
        val node = VIfNode(model, "m-if").apply {
            bindNode(this, data, parent, scopeData)
        }
        return node
    }

    private fun createListNode(
        model: BaseViewModel, data: Data, scopeData: ScopeData?, parent: VNode?
    ): VNode {
        val node = VListViewNode(model, model.type!!).apply {
            bindNode(this, data, parent, scopeData)
        }
        return node
    }

    private fun createPlainNode(
        model: BaseViewModel, data: Data, scopeData: ScopeData?, parent: VNode?
    ): VNode {
        val node = VNode(model, model.type!!).apply {
            bindNode(this, data, parent, scopeData)
        }
        return node
    }

    private fun createTypedNode(
        model: BaseViewModel, data: Data, parent: VNode?, scopeData: ScopeData?
    ): VNode {
        // A LayoutViewModel of type "list" becomes a VListViewNode with no children built here,
        // while a layout of any other type, "counting" included, has its childList expanded. A
        // null type reaches createPlainNode, which requires a non-null type.
        val node = when (model.type) {
            "counting" -> {
                createCountDownNode(model, data, scopeData, parent)
            }

            "list" -> {
                createListNode(model, data, scopeData, parent)
            }

            else -> {
                createPlainNode(model, data, scopeData, parent)
            }
        }

        //VListViewNode 的子节点不在此处创建
        (model as? LayoutViewModel)?.let { layoutModel ->
            if (node !is VListViewNode) {
                // Children inherit this node's scopeData, so nodes inside an enclosing m-for item
                // see that item's scope.
                addChildren(layoutModel, data, node, scopeData)
            }
        }
        return node
    }

    private fun getCardContext(): CardContext {
        return cardContext
            ?: throw IllegalStateException("CardContext 没有初始化！请初始化 CardContext")
    }

    private fun addChildren(
        model: LayoutViewModel, data: Data, node: VNode, scopeData: ScopeData?
    ) {
        model.childList?.forEach { child ->
            if (child.hasFor()) {
                addForChildren(child, data, node, scopeData)
            } else {
                addNode(child, data, node, scopeData)
            }
        }

    }

    /**
     * When the condition turns true on an empty wrapper, the child is built through
     * createTypedNode and may be a countdown or list node; otherwise the single existing child is
     * updated in place.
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
                val newNode = createTypedNode(model, data, node, scopeData)
                node.addChild(newNode)
            } else {
                updateNode(node.children[0], data, scopeData)
            }
        } else {
            node.restorePendingChildren()
        }
    }

    /**
     * Countdown and list nodes take the plain branch: they are rebound and refreshed, and any
     * children they hold are updated with the same scope.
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
     * Reuses children by index. If the old list had three items and the new one has five, children
     * 0 to 2 are updated and two nodes are appended; if the new one has one item, child 0 is
     * updated and children 1 and 2 are detached.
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
        // A null or empty list calls restorePendingChildren instead of the detach branch.
        if (forResult.asList().isNullOrEmpty()) {
            node.restorePendingChildren()
        } else if (forResult.asList()!!.size < node.children.size) {
            val invalidateNodes = node.children
                .subList(forResult.asList()!!.size, node.children.size)
            node.detachChildren(invalidateNodes)
        }
    }

    override fun createNode(viewModel: LayoutViewModel, data: Data): VNode {
        if (cardContext == null) throw IllegalStateException(
            "CardContext 没有初始化！请初始化 CardContext"
        )
        return buildNode(viewModel, data, null, null)
    }

    /**
     * The given ScopeData is the root scope, passed down to every node not under an m-for item.
     */
    override fun createNode(
        viewModel: LayoutViewModel, data: Data, scopeData: ScopeData
    ): VNode {
        if (cardContext == null) throw IllegalStateException(
            "CardContext 没有初始化！请初始化 CardContext"
        )
        return buildNode(viewModel, data, null, scopeData)
    }

    override fun init(context: CardContext) {
        this.cardContext = context
    }

    override fun bindNode(vNode: VNode, data: Data) {
        if (cardContext == null) throw IllegalStateException(
            "CardContext 没有初始化！请初始化 CardContext"
        )
        updateNode(vNode, data, null)
    }

    /**
     * Rebinds an existing tree with a root scope; m-for items still replace it with their own.
     */
    override fun bindNode(vNode: VNode, data: Data, scopeData: ScopeData) {
        if (cardContext == null) throw IllegalStateException(
            "CardContext 没有初始化！请初始化 CardContext"
        )
        updateNode(vNode, data, scopeData)
    }

    companion object {

        /**
         * Returns a parser without a CardContext; init must run before createNode or bindNode.
         */
        fun createParser(): VNodeParserV2 {
            return VNodeParserV2()
        }
    }


}
