/*
 * Builds Android views and lays them out with Yoga flexbox inside a MagicYogaLayout container. A
 * caller first asks createNodeAdapter for a Yoga node that the parent creates for the child, then
 * passes that adapter to applyLayout and applyStyle, which translate LayoutViewModel and
 * StyleViewModel strings into node settings and, for size, into the view's LayoutParams. Finally
 * addChildWithNode or addChildAtWithNode attaches the view together with its node, or falls back
 * to a plain addView. Every node write goes through adapter?.node?, so a view without a node still
 * gets added, but its Yoga configuration is silently skipped.
 */
package com.cytavel.magiccube.parser.engine

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaWrap
import com.facebook.yoga.android.YogaLayout
import com.cytavel.magiccube.model.MagicUnit
import com.cytavel.magiccube.model.MagicValue
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.model.contractmodel.StyleViewModel
import com.cytavel.magiccube.model.contractmodel.configs.MagicPosition
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.parseFloatOrDefault
import com.cytavel.magiccube.utils.parseFloatOrElse
import com.cytavel.magiccube.widget.BorderImageView
import com.cytavel.magiccube.widget.BorderTextView
import com.cytavel.magiccube.widget.MagicYogaLayout

/**
 * Yoga 布局引擎实现
 * 创建 MagicYogaLayout 作为容器，子 View 与其 YogaNode 通过 addYogaView 一起添加
 */
class YogaFlexViewEngine : IViewEngine {

    override fun createContainer(context: Context): ViewGroup {
        return MagicYogaLayout(context)
    }

    /**
     * The node is created by the parent, so the adapter has to come from the same parent the child
     * is later added to. For any other parent the adapter wraps a null node, which turns every
     * later node write into a no-op instead of failing.
     */
    override fun createNodeAdapter(parent: ViewGroup, child: View): INodeAdapter {
        if (parent is MagicYogaLayout) {
            val node = parent.createChildNode(child)
            return INodeAdapter.YogaNodeAdapter(node)
        }
        return INodeAdapter.YogaNodeAdapter(null)
    }

    override fun applyLayout(view: View, layout: LayoutViewModel, adapter: INodeAdapter?) {
        // This must run before applySize, whose pixel branches write view.layoutParams.width and
        // height without a null check.
        ensureLayoutParams(view)
        (view as? TextView)?.apply {
            // The horizontal alignment comes from textAlign (LEFT when unset), and the text is
            // always centered vertically on top of it.
            gravity = (layout.textAlign ?: Gravity.LEFT) or Gravity.CENTER_VERTICAL
        }

        applySize(view, layout, adapter)
        applyFlex(layout, adapter)
        applyPadding(view, layout, adapter)
        applyMargin(layout, adapter)
        applyPosition(layout, adapter)
    }

    override fun applyStyle(view: View, style: StyleViewModel, adapter: INodeAdapter?) {
        val node = adapter?.node

        if (style.borderWidth != null && node != null) {
            // The parsed width passes through intValue before it becomes a float, so the node gets
            // the whole-number result of that conversion. Without a node, or without borderWidth,
            // no border is set here.
            node.setBorder(YogaEdge.ALL, DSLParser.parseValue(style.borderWidth!!).intValue() * 1.0f)
        }
    }

    override fun addChildAt(parent: ViewGroup, child: View, index: Int) {
        parent.addView(child, index)
    }

    override fun addChildAtWithNode(parent: ViewGroup, child: View, index: Int, adapter: INodeAdapter?) {
        val node = adapter?.node
        // Both a Yoga parent and a node are required. Otherwise the child is added as an ordinary
        // view, and any layout applied to the missing node has no effect.
        if (parent is MagicYogaLayout && node != null) {
            // 把子View 和它的 Yoga 节点加进去
            parent.addYogaView(child, node, index)
        } else {
            addChildAt(parent, child, index)
        }
    }

    override fun addChildWithNode(parent: ViewGroup, child: View, adapter: INodeAdapter?) {
        val node = adapter?.node
        // This follows the same rule as addChildAtWithNode, but appends the child at the end.
        if (parent is MagicYogaLayout && node != null) {
            parent.addYogaView(child, node)
        } else {
            appendChild(parent, child)
        }
    }

    override fun createImageView(context: Context): ImageView {
        return BorderImageView(context)
    }

    override fun appendChild(parent: ViewGroup, child: View) {
        parent.addView(child)
    }

    override fun indexOfChild(parent: ViewGroup, child: View): Int {
        return parent.indexOfChild(child)
    }

    override fun createTextView(context: Context): TextView {
        return BorderTextView(context)
    }

    private fun ensureLayoutParams(view: View) {
        // Default WRAP_CONTENT params are set only when none exist, so params already assigned
        // elsewhere are kept.
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun applyPosition(
        layoutModel: LayoutViewModel,
        adapter: INodeAdapter?
    ) {
        // 1. 设置 Position Type
        if (MagicPosition.check(layoutModel.position)) {
            // Only values accepted by MagicPosition.check reach the map lookup. Any other position
            // leaves the node's position type as it was.
            adapter?.node?.positionType = YogaFlexConfigs.positionTypeMap()[layoutModel.position]
        }

        // 2. Resolve edges using DSL parser (px and %)
        layoutModel.left?.let { s ->
            val value = DSLParser.parseValue(s)
            // Each edge is handled the same way: a PIXEL value becomes an absolute offset, PERCENT
            // becomes a percentage of the parent, and any other unit leaves that edge unset.
            when (value.unit) {
                MagicUnit.PIXEL -> adapter?.node?.setPosition(YogaEdge.LEFT, value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setPositionPercent(YogaEdge.LEFT, value.floatValue())
                else -> {}
            }
        }
        layoutModel.top?.let { s ->
            val value = DSLParser.parseValue(s)
            when (value.unit) {
                MagicUnit.PIXEL -> adapter?.node?.setPosition(YogaEdge.TOP, value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setPositionPercent(YogaEdge.TOP, value.floatValue())
                else -> {}
            }
        }
        layoutModel.right?.let { s ->
            val value = DSLParser.parseValue(s)
            when (value.unit) {
                MagicUnit.PIXEL -> adapter?.node?.setPosition(YogaEdge.RIGHT, value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setPositionPercent(YogaEdge.RIGHT, value.floatValue())
                else -> {}
            }
        }
        layoutModel.bottom?.let { s ->
            val value = DSLParser.parseValue(s)
            when (value.unit) {
                MagicUnit.PIXEL -> adapter?.node?.setPosition(YogaEdge.BOTTOM, value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setPositionPercent(YogaEdge.BOTTOM, value.floatValue())
                else -> {}
            }
        }
    }

    private fun applySize(view: View, layoutModel: LayoutViewModel, adapter: INodeAdapter?) {
        // Width is reset to auto first, so reapplying a model with no width clears a width set by
        // an earlier pass on the same node.
        adapter?.node?.setWidthAuto()
        if (!layoutModel.width.isNullOrBlank()) {
            val value = DSLParser.parseValue(layoutModel.width!!)
            when (value.unit) {
                MagicUnit.PIXEL -> {
                    adapter?.node?.setWidth(value.intValue()*1f)
                    // The same intValue result goes to both the node and LayoutParams, so Yoga and
                    // the Android params agree on the pixel width.
                    view.layoutParams.width = value.intValue()
                }
                MagicUnit.PERCENT -> {
                    adapter?.node?.setWidthPercent(value.value)
                    // Only 100 percent or more maps to MATCH_PARENT. For example, 50 percent sets
                    // only the node's percent width and leaves LayoutParams.width unchanged.
                    if (value.value >= 100f) {
                        view.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                else -> {}
            }
        }

        if (!layoutModel.aspectRatio.isNullOrBlank()) {
            // The aspect ratio is parsed as a plain float, not through DSLParser, so "1.5" gives
            // 1.5. Text that does not parse is ignored.
            layoutModel.aspectRatio!!.toFloatOrNull()?.let { adapter?.node?.setAspectRatio(it) }
        }

        layoutModel.maxWidth?.let { s ->
            val value = DSLParser.parseValue(s)
            when (value.unit) {
                // Unlike width and height, max and min sizes use floatValue directly, without a
                // trip through intValue.
                MagicUnit.PIXEL -> adapter?.node?.setMaxWidth(value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setMaxWidthPercent(value.value)
                else -> {}
            }
        }
        layoutModel.minWidth?.let { s ->
            val value = DSLParser.parseValue(s)
            when (value.unit) {
                MagicUnit.PIXEL -> adapter?.node?.setMinWidth(value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setMinWidthPercent(value.value)
                else -> {}
            }
        }

        // Height follows the same pattern as width: reset to auto, pixel values go to both node
        // and LayoutParams, and 100 percent or more becomes MATCH_PARENT.
        adapter?.node?.setHeightAuto()
        if (!layoutModel.height.isNullOrBlank()) {
            val value = DSLParser.parseValue(layoutModel.height!!)
            when (value.unit) {
                MagicUnit.PIXEL -> {
                    adapter?.node?.setHeight(value.intValue().toFloat())
                    view.layoutParams.height = value.intValue()
                }
                MagicUnit.PERCENT -> {
                    adapter?.node?.setHeightPercent(value.value)
                    if (value.value >= 100f) {
                        view.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                else -> {}
            }
        }
        layoutModel.maxHeight?.let { s ->
            val value = DSLParser.parseValue(s)
            when (value.unit) {
                MagicUnit.PIXEL -> adapter?.node?.setMaxHeight(value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setMaxHeightPercent(value.value)
                else -> {}
            }
        }
        layoutModel.minHeight?.let { s ->
            val value = DSLParser.parseValue(s)
            when (value.unit) {
                MagicUnit.PIXEL -> adapter?.node?.setMinHeight(value.floatValue())
                MagicUnit.PERCENT -> adapter?.node?.setMinHeightPercent(value.value)
                else -> {}
            }
        }
    }

    private fun applyFlex(layoutModel: LayoutViewModel, adapter: INodeAdapter?) {
        // The flex shorthand sets grow and shrink to the same value, using the fallbacks passed to
        // parseFloatOrElse.
        val flex = layoutModel.flex.parseFloatOrElse(1f, 0f)   // flex
        adapter?.node?.flexGrow = flex
        adapter?.node?.flexShrink = flex

        // These run after the shorthand, so an explicit flexGrow or flexShrink overrides the value
        // that came from flex. Unparseable text falls back to 0.
        layoutModel.flexGrow?.let { adapter?.node?.setFlexGrow(it.parseFloatOrDefault(0f)) }
        layoutModel.flexShrink?.let { adapter?.node?.setFlexShrink(it.parseFloatOrDefault(0f)) }
        // Each map is keyed by the model's integer code, and a null field looks up the key written
        // after ?:. The Yoga constant after the second ?: applies only when the map has no entry
        // for that key.
        adapter?.node?.alignSelf =
            YogaFlexConfigs.alignSelfMap()[layoutModel.alignSelf ?: -1] ?: YogaAlign.AUTO
        // Every node, including leaf views, gets a flex direction. ROW is used only when the map
        // lacks the looked-up key.
        adapter?.node?.flexDirection =
            YogaFlexConfigs.flexDirectionMap()[layoutModel.flexDirection ?: 0] ?: YogaFlexDirection.ROW
        adapter?.node?.wrap =
            YogaFlexConfigs.flexWrapMap()[layoutModel.flexWrap ?: 0]
                ?: YogaWrap.NO_WRAP
        adapter?.node?.justifyContent =
            YogaFlexConfigs.justifyContentMap()[layoutModel.justifyContent ?: 0] ?: YogaJustify.FLEX_START
        adapter?.node?.alignItems =
            YogaFlexConfigs.alignItemsMap()[layoutModel.alignItems ?: 4] ?: YogaAlign.STRETCH
        adapter?.node?.alignContent =
            YogaFlexConfigs.alignContentMap()[layoutModel.alignContent ?: 5] ?: YogaAlign.STRETCH
    }

    private fun applyPadding(view: View, layoutModel: LayoutViewModel, adapter: INodeAdapter?) {
        var left = 0f
        var right = 0f
        var top = 0f
        var bottom = 0f

        // Single sides are read first, then the horizontal and vertical shorthands overwrite them.
        // For example, paddingLeft "4" with paddingHorizontal "8" leaves left as 8. Unset sides
        // stay 0.
        layoutModel.paddingLeft?.let { left = DSLParser.parseValue(it).floatValue() }
        layoutModel.paddingRight?.let { right = DSLParser.parseValue(it).floatValue() }
        layoutModel.paddingTop?.let { top = DSLParser.parseValue(it).floatValue() }
        layoutModel.paddingBottom?.let { bottom = DSLParser.parseValue(it).floatValue() }

        layoutModel.paddingHorizontal?.let {
            left = DSLParser.parseValue(it).floatValue()
            right = DSLParser.parseValue(it).floatValue()
        }
        layoutModel.paddingVertical?.let {
            top = DSLParser.parseValue(it).floatValue()
            bottom = DSLParser.parseValue(it).floatValue()
        }

        // YogaLayout 的内边距交给 YogaNode，其它 View 直接 setPadding
        if (view is YogaLayout) {
            // Container views take padding on their Yoga node, so a container without a node gets
            // no padding at all.
            adapter?.node?.setPadding(YogaEdge.LEFT, left)
            adapter?.node?.setPadding(YogaEdge.TOP, top)
            adapter?.node?.setPadding(YogaEdge.RIGHT, right)
            adapter?.node?.setPadding(YogaEdge.BOTTOM, bottom)
        } else {
            // Other views store padding on the View itself, and MagicValue.toInt turns each float
            // into the integer setPadding needs.
            view.setPadding(
                MagicValue.toInt(left), MagicValue.toInt(top),
                MagicValue.toInt(right), MagicValue.toInt(bottom)
            )
        }
    }

    private fun applyMargin(layoutModel: LayoutViewModel, adapter: INodeAdapter?) {
        var left = 0f
        var right = 0f
        var top = 0f
        var bottom = 0f

        // Margins are written only to the node. LayoutParams never receive them, so a view added
        // without a node has no margin from this method.
        layoutModel.marginLeft?.let { left = DSLParser.parseValue(it).floatValue() }
        layoutModel.marginRight?.let { right = DSLParser.parseValue(it).floatValue() }
        layoutModel.marginTop?.let { top = DSLParser.parseValue(it).floatValue() }
        layoutModel.marginBottom?.let { bottom = DSLParser.parseValue(it).floatValue() }

        // As with padding, the shorthands run last and overwrite the matching single-side values.
        layoutModel.marginHorizontal?.let {
            left = DSLParser.parseValue(it).floatValue()
            right = DSLParser.parseValue(it).floatValue()
        }
        layoutModel.marginVertical?.let {
            top = DSLParser.parseValue(it).floatValue()
            bottom = DSLParser.parseValue(it).floatValue()
        }

        // 使用 YogaNode 的边距设置
        adapter?.node?.setMargin(YogaEdge.LEFT, left)
        // All four sides are written, with 0 for sides left unset, so reapplying a model clears
        // margins set in an earlier pass.
        adapter?.node?.setMargin(YogaEdge.TOP, top)
        adapter?.node?.setMargin(YogaEdge.RIGHT, right)
        adapter?.node?.setMargin(YogaEdge.BOTTOM, bottom)

    }
}
