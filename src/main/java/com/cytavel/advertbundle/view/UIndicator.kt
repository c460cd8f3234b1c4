/*
 * Draws a page indicator as plain shapes on a canvas, laid out horizontally or vertically. It has
 * three styles: circles only, rounded rectangles only, or circles with the selected item stretched
 * into a rounded rectangle. Sizes, spacing, style and colors come from the UIndicator styled
 * attributes in the constructor, and the two Paints take their colors right after that. setSize
 * only stores the count that onMeasure and onDraw both read, while setPosition stores the
 * selection and schedules a redraw. Each item's position is computed from its index, the item size
 * and the spacing.
 */
package com.cytavel.advertbundle.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.cytavel.hellobikeatlas.R
import kotlin.math.max

class UIndicator @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(mContext, attrs, defStyle) {

    /**
     * Rounds dp to the nearest pixel by adding 0.5 before truncating; e.g. 6dp at density 2.75
     * gives 16.5 + 0.5 = 17px.
     */
    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private var selectedColor: ColorStateList? = null
    private var normalColor: ColorStateList? = null
    /**
     * In horizontal layout onDraw draws the matching drawable after each item; the vertical
     * branches never draw them.
     */
    private var selectedBackground: Drawable? = null
    private var normalBackground: Drawable? = null

    /**
     * Corner radius of the STYLE_RECT_RECT rectangles; the default 0 gives square corners.
     */
    private var rectRectCorner: Int = 0
    //item的高
    private var rectRectItemHeight: Int = 0
    //item的宽度
    private var rectRectItemWidth: Int = 0

    /**
     * Corner radius of the selected rectangle in STYLE_CIRCLE_RECT.
     */
    private var circleRectCorner: Int = 0

    /**
     * Radius of the unselected circles in STYLE_CIRCLE_RECT; their diameter is the step each
     * circle adds along the main axis.
     */
    private var circleRectRadius: Int = 0
    //item的高
    private var circleRectItemHeight: Int = 0
    //item的宽度
    private var circleRectItemWidth: Int = 0

    /**
     * Radius of every dot in STYLE_CIRCLE_CIRCLE, 3dp by default.
     */
    private var circleCircleRadius: Int = 0

 


    //item之间的间隔
    private var spacing: Int = 0

    //item数量
    private var itemCount: Int = 0

    /**
     * Index drawn with selectedPaint; a value outside 0 until itemCount leaves every item drawn
     * with normalPaint.
     */
    private var selection: Int = 0

    //0 横向 1 纵向
    private var orientation: Int = 0

    /**
     * One of the STYLE_ constants, read from uStyle; any other value matches no branch, so
     * onMeasure reports 0 by 0 and onDraw draws nothing.
     */
    private var mStyle = 0

    private val normalPaint = Paint()
    private val selectedPaint = Paint()
    /**
     * Reused for every rectangle in onDraw, so drawing creates no new RectF per item.
     */
    private val mRectF = RectF()


    private fun init(attrs: AttributeSet?) {
        // Missing attributes fall back to the defaults given here, with dp values converted
        // through dip2px; both corner radii default to 0.
        val typeArray = mContext.obtainStyledAttributes(attrs, R.styleable.UIndicator)
        this.selectedColor = typeArray.getColorStateList(R.styleable.UIndicator_selectedColor)
        this.normalColor = typeArray.getColorStateList(R.styleable.UIndicator_normalColor)
        this.selectedBackground = typeArray.getDrawable(R.styleable.UIndicator_selectedBackground)
        this.normalBackground = typeArray.getDrawable(R.styleable.UIndicator_normalBackground)
        this.spacing = typeArray.getDimensionPixelSize(R.styleable.UIndicator_spacing, dip2px(6f))
        this.orientation = typeArray.getInt(R.styleable.UIndicator_orientation, HORIZONTAL)
        this.mStyle = typeArray.getInt(R.styleable.UIndicator_uStyle, STYLE_CIRCLE_CIRCLE)
        this.circleCircleRadius = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uCircleCircleRadius, dip2px(3f))
        this.rectRectCorner = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uRectRectCorner, 0)
        this.rectRectItemHeight = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uRectRectItemHeight, dip2px(3f))
        this.rectRectItemWidth = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uRectRectItemWidth, dip2px(15f))
        this.circleRectCorner = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uCircleRectCorner, 0)
        this.circleRectRadius = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uCircleRectRadius, dip2px(3f))
        this.circleRectItemHeight = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uCircleRectItemHeight, dip2px(3f))
        this.circleRectItemWidth = typeArray.getDimensionPixelSize(R.styleable.UIndicator_uCircleRectItemWidth, dip2px(15f))
        //记得释放
        typeArray.recycle()
    }


    private fun intPaint() {
        normalPaint.style = Paint.Style.FILL
        normalPaint.isAntiAlias = true
        // Only the default color of each list is used, so state-specific colors have no effect;
        // without the attribute the paints use gray for normal items and blue for the selected
        // one.
        normalPaint.color = if (normalColor == null) Color.GRAY else normalColor!!.defaultColor
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.isAntiAlias = true
        selectedPaint.color = if (selectedColor == null) Color.BLUE else selectedColor!!.defaultColor
    }

    /**
     * Attributes must be read before intPaint runs, since intPaint uses the colors that init
     * stores.
     */
    init {
        init(attrs)
        intPaint()
    }

    /**
     * The main-axis length is computed from the items alone and ignores the spec, while the cross
     * axis takes the larger of the spec size and one item.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var setWidth = 0
        var setHeight = 0
        when (mStyle) {
            STYLE_CIRCLE_CIRCLE -> {
                if (orientation == HORIZONTAL) {
                    // For example, four dots of radius 6 with spacing 12 give 12 * 4 + 3 * 12 =
                    // 84px.
                    setWidth = (circleCircleRadius * 2) * itemCount + (itemCount - 1) * spacing
                    setHeight = max(height, circleCircleRadius * 2)
                } else {
                    setHeight = (circleCircleRadius * 2) * itemCount + (itemCount - 1) * spacing
                    setWidth = max(width, circleCircleRadius * 2)
                }
            }
            STYLE_RECT_RECT -> {
                if (orientation == HORIZONTAL) {
                    setWidth = rectRectItemWidth * itemCount + (itemCount - 1) * spacing
                    setHeight = max(height, rectRectItemHeight)
                } else {
                    setHeight = rectRectItemHeight * itemCount + (itemCount - 1) * spacing
                    setWidth = max(width, rectRectItemWidth)
                }
            }
            STYLE_CIRCLE_RECT -> {
                if (orientation == HORIZONTAL) {
                    // Only one item is the rectangle, so this is itemCount - 1 circles plus one
                    // rectangle width; e.g. 4 items, radius 6, width 30, spacing 12 give 3 * 12 +
                    // 30 + 3 * 12 = 102px.
                    setWidth = (itemCount - 1) * (circleRectRadius * 2) + circleRectItemWidth + (itemCount - 1) * spacing
                    // Must fit whichever is taller, the rectangle or a circle.
                    setHeight = max(height, max(circleRectItemHeight, circleRectRadius * 2))
                } else {
                    setHeight = (itemCount - 1) * (circleRectRadius * 2) + circleRectItemHeight + (itemCount - 1) * spacing
                    setWidth = max(width, max(circleRectItemWidth, circleRectRadius * 2))
                }
            }
        }
        setMeasuredDimension(setWidth, setHeight)
    }



    /**
     * postInvalidate only queues a redraw and may be called off the UI thread; no new layout is
     * requested, and the measured size does not depend on the selection.
     */
    fun setPosition(position: Int) {
        selection = position
        postInvalidate()
    }

    /**
     * Only stores the count; onMeasure and onDraw read it on their next run, and this method
     * triggers neither.
     */
    fun setSize(size: Int) {
        itemCount = size
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (orientation == HORIZONTAL) {
            when (mStyle) {
                STYLE_CIRCLE_RECT -> {
                    for (i in 0 until itemCount) {
                        // Left edge of item i when every earlier item is a circle, which holds for
                        // the selected item.
                        val startX = (circleRectRadius * 2 + spacing) * i
//设置矩形左上右下位置
                        if (selection == i) {
                            // Centers the rectangle vertically; it starts where item i would start
                            // as a circle.
                            val top = (height - circleRectItemHeight) / 2
                            mRectF.set(startX.toFloat(), top.toFloat(), (startX + circleRectItemWidth).toFloat(), (top + circleRectItemHeight).toFloat())
                            canvas.drawRoundRect(mRectF, circleRectCorner.toFloat(), circleRectCorner.toFloat(), selectedPaint)
                            selectedBackground?.draw(canvas)
                        } else {
                            val cy = (height - circleRectRadius * 2) / 2 + circleRectRadius
                            // For example, radius 6, spacing 12, width 30 and selection 1: the
                            // rectangle spans 24 to 54, so item 2 is centered at 12 + 24 + 30 + 6
                            // = 72, which leaves 12px after the rectangle ends.
                            if (selection < i) {
                                // items after the selected one are shifted by the selected rectangle's width
                                canvas.drawCircle(((i - 1) * circleRectRadius * 2 + spacing * i + circleRectItemWidth + circleRectRadius).toFloat(), cy.toFloat(), circleRectRadius.toFloat(), normalPaint)
                            } else {
                                // Before the selection no rectangle has been passed, so the centre
                                // is i * (2 * radius + spacing) + radius.
                                canvas.drawCircle((i * circleRectRadius * 2 + spacing * i + circleRectRadius).toFloat(), cy.toFloat(), circleRectRadius.toFloat(), normalPaint)
                            }
                            normalBackground?.let {
                                // save and restore keep any canvas changes the drawable makes from
                                // reaching later items.
                                canvas.save()
                                it.draw(canvas)
                                canvas.restore()

                            }
                        }
                    }
                }
                STYLE_RECT_RECT -> {
                    for (i in 0 until itemCount) {
                        canvas.save()
                        val startX = i * rectRectItemWidth + spacing * i
                        // These rectangles sit at the top edge, from y 0 to the item height,
                        // instead of being centered like the other horizontal styles.
                        mRectF.set(startX.toFloat(), 0f, (startX + rectRectItemWidth).toFloat(), rectRectItemHeight.toFloat())
                        if (selection == i) {
                            canvas.drawRoundRect(mRectF, rectRectCorner.toFloat(), rectRectCorner.toFloat(), selectedPaint)
                            selectedBackground?.draw(canvas)
                        } else {
                            canvas.drawRoundRect(mRectF, rectRectCorner.toFloat(), rectRectCorner.toFloat(), normalPaint)
                            normalBackground?.draw(canvas)
                        }
                        canvas.restore()
                    }
                }

                STYLE_CIRCLE_CIRCLE -> {
                    val top = (height / 2).toFloat()
                    for (i in 0 until itemCount) {
                        canvas.save()
                        // For example, with radius 6 and spacing 12, item 2 is centered at x = 24
                        // + 24 + 6 = 54.
                        val cx = i * circleCircleRadius * 2 + spacing * i + circleCircleRadius
                        if (selection == i) {
                            canvas.drawCircle(cx.toFloat(), top, circleCircleRadius.toFloat(), selectedPaint)
                            selectedBackground?.draw(canvas)
                        } else {
                            canvas.drawCircle(cx.toFloat(), top, circleCircleRadius.toFloat(), normalPaint)
                            normalBackground?.draw(canvas)
                        }
                        canvas.restore()
                    }
                }
            }
        } else {
            when (mStyle) {
                // Mirrors the horizontal case on the y axis: the rectangle and circles are
                // centered horizontally, and the circles after the selection shift by the
                // rectangle's height.
                STYLE_CIRCLE_RECT -> {
                    for (i in 0 until itemCount) {
                        if (selection == i) {
                            val start = (width - circleRectItemWidth) / 2
                            // Uses selection rather than i, which are equal inside this branch.
                            val top = (circleRectRadius * 2 + spacing) * selection
                            mRectF.set(start.toFloat(), top.toFloat(), (start + circleRectItemWidth).toFloat(), (top + circleRectItemHeight).toFloat())
                            canvas.drawRoundRect(mRectF, circleRectCorner.toFloat(), circleRectCorner.toFloat(), selectedPaint)
                        } else {
                            val cx = (width - circleRectRadius * 2) / 2 + circleRectRadius
                            if (selection < i) {
                                // items after the selected one are shifted by the selected rectangle's height
                                canvas.drawCircle(cx.toFloat(), ((i - 1) * circleRectRadius * 2 + spacing * i + circleRectItemHeight + circleRectRadius).toFloat(), circleRectRadius.toFloat(), normalPaint)
                            } else {
                                canvas.drawCircle(cx.toFloat(), (i * circleRectRadius * 2 + spacing * i + circleRectRadius).toFloat(), circleRectRadius.toFloat(), normalPaint)
                            }

                        }
                    }
                }
                STYLE_RECT_RECT -> {

                    for (i in 0 until itemCount) {
                        val startY = i * rectRectItemHeight + spacing * i
                        // Each rectangle is centered horizontally within the view's width.
                        val start = (width - rectRectItemWidth) / 2
                        mRectF.set(start.toFloat(), startY.toFloat(), (start + rectRectItemWidth).toFloat(), (startY + rectRectItemHeight).toFloat())
                        if (i == selection) {
                            canvas.drawRoundRect(mRectF, rectRectCorner.toFloat(), rectRectCorner.toFloat(), selectedPaint)
                        } else {
                            canvas.drawRoundRect(mRectF, rectRectCorner.toFloat(), rectRectCorner.toFloat(), normalPaint)
                        }
                    }
                }

                STYLE_CIRCLE_CIRCLE -> {
                    val centerX = (width / 2).toFloat()
                    for (i in 0 until itemCount) {
                        // For example, with radius 6 and spacing 12, item 1 is centered at y = 24
                        // + 6 = 30.
                        val cy = i * (circleCircleRadius * 2 + spacing) + circleCircleRadius
                        if (i == selection) {
                            canvas.drawCircle(centerX, cy.toFloat(), circleCircleRadius.toFloat(), selectedPaint)
                        } else {
                            canvas.drawCircle(centerX, cy.toFloat(), circleCircleRadius.toFloat(), normalPaint)
                        }

                    }
                }
            }
        }
    }


    /**
     * These integers are compared with the values read from the uStyle and orientation attributes.
     */
    companion object {
        const val STYLE_CIRCLE_CIRCLE = 0x0000
        const val STYLE_RECT_RECT = 0x0001
        const val STYLE_CIRCLE_RECT = 0x0002

        const val HORIZONTAL = 0x0000
        const val VERTICAL = 0x0001

        private const val TAG = "UIndicator"
    }

}
