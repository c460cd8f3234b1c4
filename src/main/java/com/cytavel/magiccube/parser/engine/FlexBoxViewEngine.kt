/*
 * Implements IViewEngine on top of FlexboxLayout: it creates bordered image, text and container
 * views, adds children with plain ViewGroup calls, and translates a LayoutViewModel into
 * FlexboxLayout.LayoutParams, padding and container flex settings. applyLayout first guarantees
 * flex params, then applies grow and shrink, sizes, margins and padding, and writes the params
 * back last. Node adapters play no part: createAdapter returns null and every adapter argument is
 * ignored.
 */
package com.cytavel.magiccube.parser.engine

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.cytavel.magiccube.model.MagicUnit
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.model.contractmodel.StyleViewModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.widget.BorderFlexboxLayout
import com.cytavel.magiccube.widget.BorderImageView
import com.cytavel.magiccube.widget.BorderTextView

class FlexBoxViewEngine : IViewEngine {
    override fun applyLayout(view: View, layout: LayoutViewModel, adapter: INodeAdapter?) {
        // Must run before the cast below, because views created outside this engine may carry
        // another LayoutParams type.
        ensureFlexLayoutParams(view)
        val params = view.layoutParams as FlexboxLayout.LayoutParams
        if (view is TextView) {
            // textAlign defaults to LEFT and is always combined with CENTER_VERTICAL, so text is
            // vertically centred whatever the horizontal alignment.
            view.gravity = (layout.textAlign ?: Gravity.LEFT) or Gravity.CENTER_VERTICAL
        }
        // flex sets grow and shrink to the same value, so a flex of 2 gives grow 2 and shrink 2; a
        // value that fails toFloat falls back to 1, and no flex at all resets both to 0.
        if (layout.flex != null) {
            val grow = try {
                layout.flex!!.toFloat()
            } catch (e: Exception) {
                1f
            }
            val shrink = grow
            params.flexGrow = grow
            params.flexShrink = shrink
        } else {
            params.flexGrow = 0f
            params.flexShrink = 0f
        }

        // Checked after flex, so an explicit flexGrow or flexShrink overrides it for that one
        // value: flex 2 with flexGrow 3 yields grow 3 and shrink 2. Here a value that fails
        // toFloat falls back to 0, not 1.
        if (layout.flexGrow != null) {
            val grow = try {
                layout.flexGrow!!.toFloat()
            } catch (e: Exception) {
                0f
            }
            params.flexGrow = grow
        }
        if (layout.flexShrink != null) {
            val shrink = try {
                layout.flexShrink!!.toFloat()
            } catch (e: Exception) {
                0f
            }
            params.flexShrink = shrink

        }

        if (layout.alignSelf != null) {
            params.alignSelf = layout.alignSelf!!
        }

        // Only pixel and percent units are handled; a percent of 100 or more becomes -1
        // (MATCH_PARENT), while smaller percents leave the width as it was.
        if (layout.width != null) {
            val width = DSLParser.parseValue(layout.width!!)
            if (width.unit == MagicUnit.PIXEL) {
                params.width = width.value.toInt()
            } else if (width.unit == MagicUnit.PERCENT) {
                if (width.value >= 100) {
                    params.width = -1
                }
            }
        }

        // Min and max limits are applied only for pixel values; any other unit is ignored.
        if (layout.maxWidth != null) {
            val maxWidth = DSLParser.parseValue(layout.maxWidth!!)
            if (maxWidth.unit == MagicUnit.PIXEL) {
                params.maxWidth = maxWidth.value.toInt()
            }
        }

        if (layout.minWidth != null) {
            val minWidth = DSLParser.parseValue(layout.minWidth!!)
            if (minWidth.unit == MagicUnit.PIXEL) {
                params.minWidth = minWidth.value.toInt()
            }
        }


        // Height follows the same rules as width.
        if (layout.height != null) {
            val height = DSLParser.parseValue(layout.height!!)
            if (height.unit == MagicUnit.PIXEL) {
                params.height = height.value.toInt()
            } else if (height.unit == MagicUnit.PERCENT) {
                if (height.value >= 100) {
                    params.height = -1
                }
            }
        }
        if (layout.maxHeight != null) {
            val maxHeight = DSLParser.parseValue(layout.maxHeight!!)
            if (maxHeight.unit == MagicUnit.PIXEL) {
                params.maxHeight = maxHeight.value.toInt()
            }
        }
        if (layout.minHeight != null) {
            val minHeight = DSLParser.parseValue(layout.minHeight!!)
            if (minHeight.unit == MagicUnit.PIXEL) {
                params.minHeight = minHeight.value.toInt()
            }
        }
        // Each side is 0 when absent, so margins already on the params are overwritten rather than
        // kept.
        val marginLeft =
            if (layout.marginLeft != null) DSLParser.parsePixel(layout.marginLeft!!) else 0
        val marginRight =
            if (layout.marginRight != null) DSLParser.parsePixel(layout.marginRight!!) else 0
        val marginTop =
            if (layout.marginTop != null) DSLParser.parsePixel(layout.marginTop!!) else 0
        val marginBottom =
            if (layout.marginBottom != null) DSLParser.parsePixel(layout.marginBottom!!) else 0
        var realMarginLeft = marginLeft
        var realMarginRight = marginRight
        var realMarginTop = marginTop
        var realMarginBottom = marginBottom
        // marginHorizontal replaces both marginLeft and marginRight when present, and
        // marginVertical likewise replaces top and bottom; if marginLeft parses to 4 and
        // marginHorizontal to 8, both sides get 8.
        if (layout.marginHorizontal != null) {
            realMarginLeft = DSLParser.parsePixel(layout.marginHorizontal!!)
            realMarginRight = DSLParser.parsePixel(layout.marginHorizontal!!)
        }
        if (layout.marginVertical != null) {
            realMarginTop = DSLParser.parsePixel(layout.marginVertical!!)
            realMarginBottom = DSLParser.parsePixel(layout.marginVertical!!)
        }
        params.setMargins(
            realMarginLeft,
            realMarginTop,
            realMarginRight,
            realMarginBottom
        )
        val paddingLeft =
            if (layout.paddingLeft != null) DSLParser.parsePixel(layout.paddingLeft!!) else 0
        val paddingRight =
            if (layout.paddingRight != null) DSLParser.parsePixel(layout.paddingRight!!) else 0
        val paddingTop =
            if (layout.paddingTop != null) DSLParser.parsePixel(layout.paddingTop!!) else 0
        val paddingBottom =
            if (layout.paddingBottom != null) DSLParser.parsePixel(layout.paddingBottom!!) else 0
        var realPaddingLeft = paddingLeft
        var realPaddingRight = paddingRight
        var realPaddingTop = paddingTop
        var realPaddingBottom = paddingBottom
        // Padding uses the same override order: the horizontal and vertical shorthands win over
        // single sides, and all four are set on the view at once, replacing any existing padding.
        if (layout.paddingHorizontal != null) {
            realPaddingLeft = DSLParser.parsePixel(layout.paddingHorizontal!!)
            realPaddingRight = DSLParser.parsePixel(layout.paddingHorizontal!!)
        }
        if (layout.paddingVertical != null) {
            realPaddingTop = DSLParser.parsePixel(layout.paddingVertical!!)
            realPaddingBottom = DSLParser.parsePixel(layout.paddingVertical!!)
        }
        view.setPadding(realPaddingLeft, realPaddingTop, realPaddingRight, realPaddingBottom)

        // Container flex settings apply only when the view itself is a FlexboxLayout; null fields
        // keep the layout's current values.
        if (view is FlexboxLayout) {
            if (layout.flexDirection != null) {
                view.flexDirection = layout.flexDirection!!
            }
            if (layout.flexWrap != null) {
                view.flexWrap = layout.flexWrap!!
            }
            if (layout.justifyContent != null) {
                view.justifyContent = layout.justifyContent!!
            }
            if (layout.alignItems != null) {
                view.alignItems = layout.alignItems!!
            }
            if (layout.alignContent != null) {
                view.alignContent = layout.alignContent!!
            }
        }
        // Reassigning the params, even though it is the same object, makes the view request a new
        // layout so the edited values take effect.
        view.layoutParams = params
    }

    override fun createImageView(context: Context): ImageView {
        return BorderImageView(context)
    }

    override fun createTextView(context: Context): TextView {
        return BorderTextView(context)
    }

    override fun createContainer(context: Context): ViewGroup {
        return BorderFlexboxLayout(context)
    }


    override fun createAdapter(parent: ViewGroup, child: View): INodeAdapter? {
        return null
    }

    override fun addChild(parent: ViewGroup, child: View, adapter: INodeAdapter?) {
        parent.addView(child)
    }

    /**
     * Both addChildAt overloads behave the same; the adapter argument is unused.
     */
    override fun addChildAt(parent: ViewGroup, child: View, index: Int, adapter: INodeAdapter?) {
        parent.addView(child, index)
    }

    override fun addChildAt(parent: ViewGroup, child: View, index: Int) {
        parent.addView(child, index)
    }

    override fun indexOfChild(parent: ViewGroup, child: View): Int {
        return parent.indexOfChild(child)
    }

    override fun appendChild(parent: ViewGroup, child: View) {
        parent.addView(child)
    }

    override fun applyStyle(view: View, style: StyleViewModel, adapter: INodeAdapter?) {

    }


    /**
     * Any other LayoutParams type is replaced rather than converted, so its width, height and
     * margins are dropped and sizing starts from WRAP_CONTENT.
     */
    private fun ensureFlexLayoutParams(view: View) {
        if (view.layoutParams !is FlexboxLayout.LayoutParams) {
            view.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
