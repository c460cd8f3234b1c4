/*
 * Gives a Lottie animation view the same ratio-based sizing and rounded-corner clipping as
 * SafeRatioImageView. The init block reads the ratio, the screen-width fraction and the radius
 * from SafeRatioView, and allocates clip objects only when the radius is above zero. onMeasure
 * chooses a screen-width size, the superclass's measuring, or measureOnRatio. The clip rectangle
 * is refreshed in onSizeChanged, and draw rebuilds the rounded path from it each time the view
 * draws.
 */
package com.cytavel.userbundle.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cytavel.hellobikeatlas.R
import com.cytavel.publicbundle.utils.ScreenUtils

// 按宽高比或屏幕宽度比例测量尺寸，可选圆角裁剪
class SafeRatioLottieView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SafeLottieAnimationView(context, attrs, defStyleAttr) {

    private var widthHeightRatio = 0.0f
    /**
     * Fraction of the screen width from index 2; it takes effect only when the ratio is also
     * nonzero.
     */
    private var widthRatioBaseScreen = 0.0f

    private var radiusRadius = 0 // 圆角半径
    private var radiusPath: Path? = null
    private var radiusPaint: Paint? = null
    private var radiusRectF: RectF? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SafeRatioView).apply {
            widthHeightRatio = getFloat(1, 0f)
            widthRatioBaseScreen = getFloat(2, 0f)
            // Index 0 in pixels; radius, path and rectangle stay 0 or null unless this is
            // positive.
            radiusRadius = getDimensionPixelSize(0, 0)

            if (radiusRadius > 0) {
                radiusPath = Path()
                radiusPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                }
                radiusRectF = RectF()
            }
        }
    }

    private fun genRadiusPath(): Path? {
        val tempPath = radiusPath ?: return null

        // The single reused path is reset first, so repeated draws don't stack rounded rectangles
        // into it.
        tempPath.reset()
        tempPath.addRoundRect(radiusRectF!!, radiusRadius.toFloat(), radiusRadius.toFloat(), Path.Direction.CW)
        return tempPath
    }


    /**
     * Called only when the ratio is nonzero. One side is derived from the other and rounded half
     * up: width 300 exact and ratio 0.5 give height 150.5, truncated to 150; height 200 exact and
     * ratio 0.5 give width 400.
     */
    private fun measureOnRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)

        var newWidthSpec = widthMeasureSpec
        var newHeightSpec = heightMeasureSpec
        when {
            widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode != View.MeasureSpec.EXACTLY && widthHeightRatio != 0f -> {
                val height = widthSpecSize * widthHeightRatio
                newHeightSpec = View.MeasureSpec.makeMeasureSpec((height + 0.5f).toInt(), View.MeasureSpec.EXACTLY)
            }
            // Height is fixed by the parent, so the width is derived as height ÷ ratio.
            widthSpecMode != View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY -> {
                if (widthHeightRatio != 0f) {
                    val width = heightSpecSize / widthHeightRatio
                    newWidthSpec = View.MeasureSpec.makeMeasureSpec((width + 0.5f).toInt(), View.MeasureSpec.EXACTLY)
                } else {
                    val height = widthSpecSize * widthHeightRatio
                    newHeightSpec = View.MeasureSpec.makeMeasureSpec((height + 0.5f).toInt(), View.MeasureSpec.EXACTLY)
                }
            }
            else -> {
                val height = widthSpecSize * widthHeightRatio
                newHeightSpec = View.MeasureSpec.makeMeasureSpec((height + 0.5f).toInt(), View.MeasureSpec.EXACTLY)
            }
        }

        setMeasuredDimension(newWidthSpec, newHeightSpec)
    }

    /**
     * Measures from the screen width alone: screen 1080, fraction 0.5 and ratio 1.5 give width 540
     * and height 360, both truncated by toInt.
     */
    private fun measureOnScreenRatio() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val imgWidth = screenWidth * widthRatioBaseScreen
        val imgHeight = imgWidth * 1f / widthHeightRatio

        setMeasuredDimension(
            View.MeasureSpec.makeMeasureSpec(imgWidth.toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(imgHeight.toInt(), View.MeasureSpec.EXACTLY)
        )
    }

    override fun draw(canvas: Canvas) {
        val path = genRadiusPath()
        if (path == null) {
            super.draw(canvas)
        } else {
            // The clip lives between save and restore, so it does not leak into later drawing on
            // the same canvas.
            canvas.save()
            canvas.clipPath(path)
            super.draw(canvas)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This check runs before the zero-ratio check, so a configured screen fraction and ratio
        // take priority over the parent's specs.
        if (widthRatioBaseScreen != 0f && widthHeightRatio != 0f && ScreenUtils.getScreenWidth(context) > 0) {
            measureOnScreenRatio()
        } else if (widthHeightRatio == 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            measureOnRatio(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Stays null without a radius; otherwise it tracks the view's bounds for the next path
        // rebuild.
        radiusRectF?.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    fun setWidthHeightRatio(widthHeightRatio: Float) {
        this.widthHeightRatio = widthHeightRatio

    }

}
