/*
 * Tree node that pairs a view model with its template, an optional widget, data, a parent and
 * children. bindParent shares one IVNodeContext across a tree, created at the root. It registers
 * nodes that have an expose report, so refreshAll can call traceShow on them. Pause, visibility,
 * stop and detachAll recurse through the children. Removed children move into pendingChildren,
 * where flushPendingChildren pauses and unregisters them.
 */
package com.cytavel.magiccube.v2.node

import android.graphics.Bitmap
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.parser.widget.IWidget
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.SafeMap
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.template.Template
import com.cytavel.magiccube.v2.template.TemplateFactory

open class VNode(
    internal val viewModel: BaseViewModel,
    private val type: String
) {
    /**
     * Built once from the view model at construction, so the template lives as long as the node.
     */
    internal val template: Template = TemplateFactory.create(viewModel)
    private var parent: VNode? = null
    internal var children: ArrayList<VNode> = arrayListOf()
    internal var widget: IWidget? = null
    private var data: Data? = null
    private var scopeData: ScopeData? = null
    /**
     * Holds detached children until flushPendingChildren runs; access is guarded by synchronizing
     * on the list itself.
     */
    internal var pendingChildren: ArrayList<VNode> = arrayListOf()
    private var cardContext: CardContext? = null
    /**
     * At most one deferred exposure, queued by traceShow while no widget exists and run by onShow.
     */
    private var pendingTrace: Runnable? = null

    /**
     * 节点共享的context，具备曝光上报的节点会注册到其中
     */
    private var context: IVNodeContext? = null

    internal val nodeContext: IVNodeContext?
        get() = context

    internal fun getType() = type

    internal fun getParent(): VNode? = parent

    internal fun getData(): Data? = data

    internal fun getScopeData(): ScopeData? = scopeData

    internal fun setCardContext(cardContext: CardContext) {
        this.cardContext = cardContext
        template.setCardContext(cardContext)
    }

    internal fun setData(data: Data?) {
        this.data = data
    }

    internal fun setScopeData(scopeData: ScopeData?) {
        this.scopeData = scopeData
    }

    internal fun setNodeContext(context: IVNodeContext?) {
        this.context = context
    }

    internal fun setParent(parent: VNode?) {
        this.parent = parent
    }

    internal fun addChild(vNode: VNode) {
        // Duplicates are skipped, using an equality check that scans the whole list.
        if (!children.contains(vNode)) {
            children.add(vNode)
        }
    }

    private fun hasExposeReport(): Boolean {
        val report = viewModel.action?.expose?.report
        return report != null
    }

    /**
     * 绑定数据
     */
    fun bindData(data: Data) {
        this.data = data
        template.setData(data)
    }

    fun bindScopeData(scopeData: ScopeData?) {
        this.scopeData = scopeData
        template.setScopeData(scopeData)
    }

    /**
     * 绑定父节点并共享其Context
     */
    fun bindParent(parent: VNode?) {
        this.parent = parent
        // A node without a parent starts a new context, so each call with null on a root creates a
        // fresh one.
        this.context = this.parent?.context ?: VNodeContext()
        if (hasExposeReport()) {
            this.context?.register(this)
        }
        // Mirrors the node link on the template, passing null for a root.
        this.template.setParent(this.parent?.template)
    }

    /**
     * 暂停
     */
    open fun pause() {
        children.forEach { child ->
            child.pause()
        }
    }

    /**
     * 隐藏/显示
     */
    open fun dispatchVisibility(visible: Boolean) {
        children.forEach { child ->
            child.dispatchVisibility(visible)
        }
    }

    /**
     * 强制停止
     */
    open fun stop() {
        children.forEach { node ->
            node.stop()
        }
    }

    /**
     * 执行待处理的曝光
     */
    open fun onShow() {
        // Runs at most once; clearing the slot lets a later traceShow queue again.
        pendingTrace?.run()
        pendingTrace = null
    }

    /**
     * 刷新模版
     */
    open fun refresh() {
        template.refresh()
    }

    open fun detachAll() {
        children.forEach { child ->
            child.detachAll()
        }
    }

    internal fun detachChildren(vNode: List<VNode>) {
        // Only the pending list is locked; children is updated afterwards without the lock.
        synchronized(pendingChildren) {
            pendingChildren.addAll(vNode)
        }
        children.removeAll(vNode)
    }

    fun getSafeMap(expression: String?): SafeMap {
        return template.getSafeMap(expression)
    }

    /**
     * 检测曝光
     */
    fun traceShow() {
        if (widget == null) {
            if (pendingTrace == null) {
                val self = this
                // The runnable reads widget when it runs, so a widget attached before onShow still
                // receives the exposure.
                pendingTrace = Runnable {
                    traceShowNode(self)
                }
            }
        } else {
            widget!!.traceShow(template, viewModel)
        }
    }

    private fun traceShowNode(self: VNode) {
        val widget = self.widget
        if (widget != null) {
            widget.traceShow(self.template, self.viewModel)
        }
    }

    /**
     * 查找节点
     */
    fun findNodeById(nodeId: String?): VNode? {
        // Null or blank ids never match. The search is depth-first and checks this node before its
        // children, in order.
        if (nodeId.isNullOrBlank()) {
            return null
        }
        if (nodeId == viewModel.nodeId) {
            return this
        }
        children.forEach { node ->
            val result = node.findNodeById(nodeId)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * 截取Bitmap
     */
    fun captureBitmap(): Bitmap? {
        val view = widget?.view ?: return null
        return UIUtils.captureView(view)
    }

    /**
     * 判断是否是根节点
     */
    val isRoot: Boolean
        get() {
        return parent == null
    }

    /**
     * 暂停暂存节点，取消其中已有曝光事件的注册，然后清空
     */
    fun flushPendingChildren() {
        synchronized(pendingChildren) {
            pendingChildren.forEach { node ->
                node.pause()
                if (node.hasExposeReport()) {
                    // Unregisters from this node's context, which is the one its children share
                    // when bound through bindParent.
                    nodeContext?.unregister(node)
                }
            }
            pendingChildren.clear()
        }
    }

    /**
     * 将所有子节点移入暂存节点
     */
    fun restorePendingChildren() {
        synchronized(pendingChildren) {
            // Unlike detachChildren, this moves every child and does not pause or unregister them
            // until a flush.
            pendingChildren.addAll(children)
        }
        children.clear()
    }
}
