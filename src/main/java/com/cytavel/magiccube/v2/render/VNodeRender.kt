/*
 * Renders a VNode tree into widgets. renderWidget picks a container, either the existing parent of
 * the node's widget or a new ContainerWidget using the view model's engine, and renderChild
 * recurses from there, sending if/for nodes to renderConditionalNode and every other node to
 * renderElementNode. Widgets are stored on each VNode and reused by getOrCreateWidget, so a
 * rerender updates existing widgets in place. If/for nodes keep their own widget in the parent as
 * a marker and insert their children at its index after removing pending children. cardContext and
 * config come from the with-methods and reach the widgets fetched or created.
 */
package com.cytavel.magiccube.v2.render

import android.content.Context
import android.view.ViewGroup
import com.cytavel.magiccube.parser.engine.Engine
import com.cytavel.magiccube.parser.widget.ContainerWidget
import com.cytavel.magiccube.parser.widget.IWidget
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.WidgetFactory
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.node.VForNode
import com.cytavel.magiccube.v2.node.VIfNode
import com.cytavel.magiccube.v2.node.VNode

class VNodeRender : IRender {
    override fun renderWidget(context: Context, vNode: VNode): IWidget {
        val widget = vNode.widget
        // A node whose widget already sits in a parent renders back into that parent; otherwise,
        // as on a first render, a new container is made.
        val containerWidget: ContainerWidget = when (widget?.parentWidget) {
            null -> {
                ContainerWidget(context).apply {
                    useEngine(Engine.fromName(vNode.viewModel.engine))
                }
            }
            else -> {
                vNode.widget!!.parentWidget as ContainerWidget
            }
        }
        val renderedWidget = renderChild(context, vNode, containerWidget)
        if (renderedWidget != null) {
            // Only the root node sizes and clips the container; nested renders just attach.
            if (vNode.isRoot) {
                val renderedParams = renderedWidget.view.layoutParams
                val width = renderedParams.width
                val height = renderedParams.height
                val adapter = renderedWidget.nodeAdapter
                var marginTop = 0F
                var marginBottom = 0F
                var marginLeft = 0F
                var marginRight = 0F
                if (adapter != null) {
                    marginTop = adapter.marginTop()
                    marginBottom = adapter.marginBottom()
                    marginLeft = adapter.marginLeft()
                    marginRight = adapter.marginRight()
                }
                // The params object is made once from the child's size; later rerenders only
                // overwrite its width and height.
                if (containerWidget.view.layoutParams == null) {
                    containerWidget.view.layoutParams = ViewGroup.LayoutParams(width, height)
                }

                // the root container also covers the margins of the rendered widget
                containerWidget.view.layoutParams.width =
                    if (width == ViewGroup.LayoutParams.WRAP_CONTENT || width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        width
                    } else {
                        // Each margin is truncated on its own: width 100 with margins 8.6 and 12.6
                        // gives 100 + 8 + 12 = 120.
                        width + marginLeft.toInt() + marginRight.toInt()
                    }
                containerWidget.view.layoutParams.height =
                    if (height == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        height
                    } else {
                        height + marginTop.toInt() + marginBottom.toInt()
                    }

                // Clipping defaults to on when the layout or its clipChildren is missing, and the
                // same flag drives clipToPadding.
                var shouldClip = vNode.viewModel.layout?.clipChildren ?: true
                containerWidget.view.clipChildren = shouldClip
                containerWidget.view.clipToPadding = shouldClip
            }
            // attachWidget skips a widget the container already holds, so repeated renders do not
            // add it twice.
            attachWidget(containerWidget, renderedWidget)
        }
        return containerWidget
    }

    /**
     * Returns null when no widget can be made, and callers then skip the node.
     */
    private fun renderElementNode(context: Context, vNode: VNode, parentWidget: ContainerWidget?): IWidget? {
        val widget = getOrCreateWidget(context, vNode) ?: return null
        vNode.widget = widget
        widget.bindTemplate(vNode.template)
        // The widget is attached and rendered before its children, so a container exists and is
        // filled before children are added to it.
        widget.attachToParent(parentWidget)
        widget.doRender(vNode.viewModel, vNode.template)
        // onShow runs on each pass through here, including rerenders of an existing widget.
        vNode.onShow()
        // Only container widgets recurse; children of any other widget are not rendered.
        if (widget is ContainerWidget) {
            for (child in vNode.children) {
                val childWidget = renderChild(context, child, widget)
                attachWidget(widget, childWidget)
            }
        }
        return widget
    }

    private fun renderChild(context: Context, vNode: VNode, parentWidget: ContainerWidget?): IWidget? {
        return when (vNode) {
            is VForNode,
            is VIfNode,
            -> {
                renderConditionalNode(context, vNode, parentWidget)
            }
            else -> {
                renderElementNode(context, vNode, parentWidget)
            }
        }
    }

    /**
     * if/for nodes: the children are placed into the parent widget at the position of the node's own widget
     */
    private fun renderConditionalNode(context: Context, vNode: VNode, parentWidget: ContainerWidget?): IWidget? {
        // The node's own widget is a position marker; children go in at its index instead of being
        // appended.
        val widget = getOrCreateWidget(context, vNode) ?: return null
        vNode.widget = widget
        widget.attachToParent(parentWidget)
        attachWidget(parentWidget, widget)
        // Widgets of pending children are removed first, so replaced branches do not stay in the
        // parent.
        removeChildWidgets(vNode, parentWidget)
        if (vNode.children.isNotEmpty()) {
            for (node in vNode.children) {
                // The index is reread per child because each insert shifts the marker right:
                // marker at 2, child A goes to 2 and the marker to 3, so child B lands at 3 after
                // A, keeping order. A null parent or missing marker gives -1 and skips the child.
                val parentIndex = parentWidget?.indexOfChild(widget) ?: -1
                if (parentIndex < 0) continue
                // A nested if/for marker is placed at this node's position before it renders, so
                // its own children are inserted there too.
                if (node is VIfNode || node is VForNode) {
                    // A nested marker is placed at this node's position before it renders, so its
                    // own children are inserted there too.
                    val marker = getOrCreateWidget(context, node)
                    if (marker != null && parentWidget != null && !parentWidget.containsV2(marker)) {
                        node.widget = marker
                        marker.removeViewFromParent()
                        parentWidget.addChild(marker, parentIndex)
                    }
                }
                val widgetV2 = renderChild(
                    context,
                    node,
                    parentWidget,
                )
                if (widgetV2 == null || parentWidget == null) continue
                // A rendered child not yet in the parent is detached from any other parent and
                // inserted at the marker's index.
                if (!parentWidget.containsV2(widgetV2)) {
                    widgetV2.removeViewFromParent()
                    parentWidget.addChild(widgetV2, parentIndex)
                }
            }
        }
        // Returns the marker; the caller's attachWidget then finds it already in the parent.
        return widget
    }

    /**
     * remove the widgets of the pending children (and of the children of pending if/for nodes)
     * from parent widget, then flush the pending children
     */
    private fun removeChildWidgets(vNode: VNode, parentWidgetV2: ContainerWidget?) {
        // One lock on pendingChildren covers both the removal loop and the flush.
        synchronized(vNode.pendingChildren) {
            if (vNode.pendingChildren.isNotEmpty()) {
                for (toRemove in vNode.pendingChildren) {
                    if (toRemove.widget != null && parentWidgetV2 != null) {
                        parentWidgetV2.removeChild(toRemove.widget!!)
                    }
                    // For if/for entries, only their direct children's widgets are removed; deeper
                    // descendants are not visited here.
                    if (toRemove is VIfNode || toRemove is VForNode) {
                        toRemove.children.forEach {
                            if (it.widget != null && parentWidgetV2 != null) {
                                parentWidgetV2.removeChild(it.widget!!)
                            }
                        }
                    }
                }
            }
            // The flush runs even when the list is empty or the parent is null.
            vNode.flushPendingChildren()
        }
    }

    /**
     * A null parent or widget makes this do nothing; a widget held by another parent is detached,
     * then appended at the end.
     */
    private fun attachWidget(parentWidgetV2: ContainerWidget?, widgetV2: IWidget?) {
        parentWidgetV2 ?: return
        widgetV2 ?: return
        if (!parentWidgetV2.containsV2(widgetV2)) {
            widgetV2.removeViewFromParent()
            parentWidgetV2.addChild(widgetV2)
        }
    }

    private fun getOrCreateWidget(context: Context, vNode: VNode): IWidget? {
        // An existing widget is reused, and either way cardContext and template are rebound, so
        // reused widgets pick up the renderer's current cardContext; null when the factory makes
        // nothing.
        return (vNode.widget ?: WidgetFactory.createWidget(context, vNode, cardContext, config))?.apply {
            bindCardContext(this@VNodeRender.cardContext)
            bindTemplate(vNode.template)
        }
    }

    /**
     * cardContext is bound to every widget fetched, while config reaches only newly created
     * widgets.
     */
    private var cardContext: CardContext? = null
    private var config: MagicConfig? = null
    /**
     * Returns this renderer itself, so the setters chain.
     */
    override fun withCardContext(cardContext: CardContext): IRender {
        this.cardContext = cardContext
        return this
    }

    override fun withConfig(config: MagicConfig?): IRender {
        this.config = config
        return this
    }
}
