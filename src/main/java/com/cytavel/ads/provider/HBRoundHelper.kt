/*
 * Clips a view's drawing to rounded corners or a circle and draws an optional border. The host
 * view calls onSizeChanged on resize, preDraw before drawing its content and drawPath after, all
 * three sharing the radii, rects and paths kept here. preDraw opens a layer or save and shrinks
 * the canvas to make room for the border; drawPath erases everything outside the rounded shape,
 * restores, then strokes the border at full size. Corner and stroke values must not change between
 * preDraw and drawPath, because both choose the same branch to keep save and restore paired.
 */
package com.cytavel.ads.provider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.cytavel.hellobikeatlas.R
import kotlin.math.min

class HBRoundHelper(var context: Context, var view: View, attrs: AttributeSet? = null) {

    private val mPaint: Paint = Paint()

    private val mRectF: RectF = RectF()
    private val mStrokeRectF: RectF = RectF()
    private val mPath: Path = Path()
    private val mTempPath: Path = Path()
    /**
     * Eight values in Path.addRoundRect order: x and y radius for top-left, top-right,
     * bottom-right, then bottom-left.
     */
    private val mRadii = FloatArray(8)
    private val mStrokeRadii = FloatArray(8)
    private var mRadiusTopLeft = 0.0f
    private var mRadiusTopRight = 0.0f
    private var mRadiusBottomLeft = 0.0f
    private var mRadiusBottomRight = 0.0f
    private var mStrokeWidth = 0.0f
    private var mStrokeRadius = 0.0f
    private var mStrokeColor = 0
    private var isCircle = false

    /**
     * Both modes give the same result with their matching path in drawPath: from API 23, DST_OUT
     * erases the area between the view rect and the rounded shape; before that, DST_IN keeps only
     * pixels inside the rounded shape.
     */
    private val mXfermode: Xfermode = PorterDuffXfermode(if (Build.VERSION.SDK_INT >= 23) PorterDuff.Mode.DST_OUT else PorterDuff.Mode.DST_IN)
    private var mWidth = 0
    private var mHeight = 0
    private var mInnerPaddingLeft = 0.0f
    private var mInnerPaddingRight = 0.0f

    val innerPaddingLeft: Float
        get() = mInnerPaddingLeft

    val innerPaddingRight: Float
        get() = mInnerPaddingRight

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBRoundCorner)
        val drawable = typedArray.getDrawable(0)
        if (drawable != null) {
            view.background = drawable
        }
        // Corners resolve as in HBItemRoudHelper: the corner's own attribute, else a positive top
        // or bottom value, else left or right, with all of them falling back to the index 10
        // value.
        val defaultRadius = typedArray.getDimension(10, 0.0f)
        val radiusLeft = typedArray.getDimension(9, defaultRadius)
        val radiusRight = typedArray.getDimension(11, defaultRadius)
        val radiusTop = typedArray.getDimension(13, defaultRadius)
        val radiusBottom = typedArray.getDimension(2, defaultRadius)
        mRadiusTopLeft = typedArray.getDimension(12, if (radiusTop > 0) radiusTop else radiusLeft)
        mRadiusTopRight = typedArray.getDimension(14, if (radiusTop > 0) radiusTop else radiusRight)
        mRadiusBottomLeft = typedArray.getDimension(1, if (radiusBottom > 0) radiusBottom else radiusLeft)
        mRadiusBottomRight = typedArray.getDimension(3, if (radiusBottom > 0) radiusBottom else radiusRight)
        setRadius(mRadiusTopLeft, mRadiusTopRight, mRadiusBottomLeft, mRadiusBottomRight)
        mStrokeWidth = typedArray.getDimension(6, 0.0f)
        mStrokeRadius = typedArray.getDimension(5, 0.0f)
        mStrokeColor = typedArray.getColor(4, 0)
        // The fields already hold the attribute values, so this only rebuilds radii and rects, and
        // a width of 0 returns early. The size is still 0 here, so the rects stay empty until the
        // view reports its size.
        setStrokeWidthColor(mStrokeWidth, mStrokeRadius, mStrokeColor)
        mInnerPaddingLeft = typedArray.getDimension(7, 0.0f)
        mInnerPaddingRight = typedArray.getDimension(8, 0.0f)
        typedArray.recycle()
        // A ViewGroup with no background normally skips its own drawing pass; a transparent
        // background turns that off without changing what shows.
        if (view is ViewGroup && view.background == null) {
            view.setBackgroundColor(Color.TRANSPARENT)
        }
        if (!isCircle) {
            setRadius()
        }
    }

    private fun setRadius() {
        // Inner radii are reduced by the stroke width because the content is scaled inward by that
        // amount, while stroke radii keep the full value: corner 12 with stroke 2 gives 10 inside
        // and 12 for the border.
        mRadii[1] = mRadiusTopLeft - mStrokeWidth
        mRadii[0] = mRadii[1]
        mRadii[3] = mRadiusTopRight - mStrokeWidth
        mRadii[2] = mRadii[3]
        mRadii[5] = mRadiusBottomRight - mStrokeWidth
        mRadii[4] = mRadii[5]
        mRadii[7] = mRadiusBottomLeft - mStrokeWidth
        mRadii[6] = mRadii[7]
        mStrokeRadii[1] = mRadiusTopLeft
        mStrokeRadii[0] = mStrokeRadii[1]
        mStrokeRadii[3] = mRadiusTopRight
        mStrokeRadii[2] = mStrokeRadii[3]
        mStrokeRadii[5] = mRadiusBottomRight
        mStrokeRadii[4] = mStrokeRadii[5]
        mStrokeRadii[7] = mRadiusBottomLeft
        mStrokeRadii[6] = mStrokeRadii[7]
    }

    fun drawPath(canvas: Canvas) {
        if (mRadiusTopLeft > 0 || mRadiusTopRight > 0 || mRadiusBottomLeft > 0 || mRadiusBottomRight > 0) {
            mPaint.reset()
            mPath.reset()
            mPaint.isAntiAlias = true
            mPaint.style = Paint.Style.FILL
            mPaint.xfermode = mXfermode
            mPath.addRoundRect(mRectF, mRadii, Path.Direction.CCW)
            var pathToDraw = mPath
            if (Build.VERSION.SDK_INT >= 23) {
                mTempPath.reset()
                mTempPath.addRect(mRectF, Path.Direction.CCW)
                mTempPath.op(mPath, Path.Op.DIFFERENCE)
                pathToDraw = mTempPath
            }
            canvas.drawPath(pathToDraw, mPaint)
            mPaint.xfermode = null
            // This restore ends the layer from preDraw, which composites the clipped content and
            // undoes its scale, so the border below is drawn at full size.
            canvas.restore()
        } else if (mStrokeWidth > 0) {
            canvas.restore()
        }
        if (mStrokeWidth > 0) {
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = mStrokeWidth
            mPaint.color = mStrokeColor
            mPath.reset()
            mPath.addRoundRect(mStrokeRectF, mStrokeRadii, Path.Direction.CCW)
            canvas.drawPath(mPath, mPaint)
        }
    }

    fun onSizeChanged(width: Int, height: Int) {
        mWidth = width
        mHeight = height
        if (isCircle) {
            // For a circle the radius is half the shorter side less the stroke. 100 by 80 with
            // stroke 2 gives 38, and setRadius then subtracts the stroke again for the inner
            // radii, giving 36.
            val radius = min(height, width) * 1.0f / 2 - mStrokeWidth
            mRadiusTopLeft = radius
            mRadiusTopRight = radius
            mRadiusBottomRight = radius
            mRadiusBottomLeft = radius
            setRadius()
        }
        mRectF[0.0f, 0.0f, width.toFloat()] = height.toFloat()
        // The stroke rect is inset by half the stroke width so the whole line stays inside the
        // view: width 100 with stroke 4 gives 2 to 98, and the line covers 0 to 100.
        mStrokeRectF[mStrokeWidth / 2.0f, mStrokeWidth / 2.0f, width - mStrokeWidth / 2.0f] = height - mStrokeWidth / 2.0f
    }

    fun preDraw(canvas: Canvas) {
        if (mRadiusTopLeft > 0 || mRadiusTopRight > 0 || mRadiusBottomLeft > 0 || mRadiusBottomRight > 0) {
            // A separate layer keeps the erase in drawPath from clearing pixels already drawn
            // beneath this view.
            canvas.saveLayer(mRectF, null as Paint?)
        } else if (mStrokeWidth > 0) {
            canvas.save()
        }
        if (mStrokeWidth > 0) {
            // Scales about the centre so the content leaves a band of one stroke width on each
            // side: width 100 with stroke 4 gives 0.92, so content spans 4 to 96. This needs a
            // non-zero size from onSizeChanged first.
            canvas.scale((mWidth - 2.0f * mStrokeWidth) / mWidth, (mHeight - 2.0f * mStrokeWidth) / mHeight, mWidth / 2.0f, mHeight / 2.0f)
        }
    }

    /**
     * Only stores the flag; the circle radius is applied at the next onSizeChanged.
     */
    fun setCircle(isCircle: Boolean) {
        this.isCircle = isCircle
    }

    fun setRadius(radiusDp: Float) {
        // 0 is ignored, so this cannot remove rounding; the four-value setter with zeros does
        // that.
        if (radiusDp == 0.0f) {
            return
        }
        mRadiusTopLeft = radiusDp
        mRadiusTopRight = radiusDp
        mRadiusBottomLeft = radiusDp
        mRadiusBottomRight = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadius(radiusTopLeftDp: Float, radiusTopRightDp: Float, radiusBottomLeftDp: Float, radiusBottomRightDp: Float) {
        mRadiusTopLeft = radiusTopLeftDp
        mRadiusTopRight = radiusTopRightDp
        mRadiusBottomLeft = radiusBottomLeftDp
        mRadiusBottomRight = radiusBottomRightDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusBottom(radiusDp: Float) {
        mRadiusBottomLeft = radiusDp
        mRadiusBottomRight = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusBottomLeft(radiusDp: Float) {
        mRadiusBottomLeft = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusBottomRight(radiusDp: Float) {
        mRadiusBottomRight = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusLeft(radiusDp: Float) {
        mRadiusTopLeft = radiusDp
        mRadiusBottomLeft = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusRight(radiusDp: Float) {
        mRadiusTopRight = radiusDp
        mRadiusBottomRight = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusTop(radiusDp: Float) {
        mRadiusTopLeft = radiusDp
        mRadiusTopRight = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusTopLeft(radiusDp: Float) {
        mRadiusTopLeft = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setRadiusTopRight(radiusDp: Float) {
        mRadiusTopRight = radiusDp
        setRadius()
        view.invalidate()
    }

    fun setStrokeWidthColor(width: Float, radius: Float, color: Int) {
        // A width of 0 is ignored, so the border cannot be removed through this method.
        if (width == 0.0f) {
            return
        }
        mStrokeWidth = width
        mStrokeColor = color
        mStrokeRadius = radius
        setRadius()
        // Reruns size handling with the stored size so the stroke rect and circle radius use the
        // new width.
        onSizeChanged(mWidth, mHeight)
        view.invalidate()
    }
}
