/*
 * Applies the same ratio sizing and rounded-corner clipping as SafeRatioImageView, here on a
 * SafeLottieAnimationView, so an animation keeps the proportions set by XML attributes or setters.
 * Measuring prefers a fraction of the screen width and falls back to deriving one side from the
 * parent's specs. The clip rectangle follows each size change, and the rounded path is rebuilt
 * from it on every draw, wrapping the animation's own drawing.
 */
package com.cytavel.ui.spotlight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.Px
import com.cytavel.hellobikeatlas.R

class SafeRatioLottieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SafeLottieAnimationView(context, attrs, defStyleAttr) {
    private var widthHeightRatio: Float = 0f
    private var widthRatioBaseScreen: Float = 0f

    @Px
    private var cornerRadius: Int = 0
    private var clipPath: Path? = null
    private var clipPaint: Paint? = null
    private var clipRect: RectF? = null

    /**
     * A positive corner radius creates the path and rectangle. Without one, updateClipPath returns
     * null and drawing is never clipped.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.HMUI_SafeRatioView)
        widthHeightRatio = a.getFloat(R.styleable.HMUI_SafeRatioView_hmui_widthHeightRatio, 0f)
        widthRatioBaseScreen = a.getFloat(R.styleable.HMUI_SafeRatioView_hmui_widthRatioBaseScreen, 0f)
        cornerRadius = a.getDimensionPixelSize(R.styleable.HMUI_SafeRatioView_hmui_cornerRadius, 0)
        if (cornerRadius > 0) {
            clipPath = Path()
            clipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            clipPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            clipRect = RectF()
        }
    }

    private fun getScreenWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.widthPixels
    }

    private fun measureByScreenWidth() {
        // Example: a 720 px screen at fraction 0.5 gives a width of 360, and a ratio of 0.75 gives
        // a height of 480. Both are truncated, not rounded.
        val width = getScreenWidth(context) * widthRatioBaseScreen
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((width * 1f / widthHeightRatio).toInt(), MeasureSpec.EXACTLY))
    }


    private fun measureWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = widthMeasureSpec
        var height = heightMeasureSpec
        val widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthHeightRatio == 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Height is width divided by ratio, as in measureByScreenWidth.
        if (widthMeasureMode == MeasureSpec.EXACTLY && heightMeasureMode != MeasureSpec.EXACTLY) {
            // 宽度固定时，高度按比例计算
            height = MeasureSpec.makeMeasureSpec((widthMeasureSize / widthHeightRatio + .5f).toInt(), MeasureSpec.EXACTLY)
        } else if (widthMeasureMode != MeasureSpec.EXACTLY && heightMeasureMode == MeasureSpec.EXACTLY) {
            // A zero ratio is measured by the specs above.
            if (widthHeightRatio != 0f) {
                // 高度固定时，宽度按比例计算
                width = MeasureSpec.makeMeasureSpec((heightMeasureSize * widthHeightRatio + .5f).toInt(), MeasureSpec.EXACTLY)
            } else {
                height = MeasureSpec.makeMeasureSpec((widthMeasureSize * widthHeightRatio + .5f).toInt(), MeasureSpec.EXACTLY)
            }

        } else {
            // Both sides exact, or neither: the height is rederived from the width size and the
            // given height is ignored. For example, width 300 at ratio 4 gives 75.5, truncated to
            // 75.
            height = MeasureSpec.makeMeasureSpec((widthMeasureSize / widthHeightRatio + .5f).toInt(), MeasureSpec.EXACTLY)
        }
        // A spec left untouched above goes through unchanged. With only the height exact, 100 at
        // ratio 2.5 gives a width of 250.5, truncated to 250.
        setMeasuredDimension(width, height)
    }


    /**
     * Rebuilt from clipRect each call, so the rounded rectangle always matches the size last set
     * by onSizeChanged.
     */
    private fun updateClipPath(): Path? {
        clipPath?.apply {
            reset()
            addRoundRect(clipRect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
            return this
        }
        return null
    }

    override fun draw(canvas: Canvas) {
        val clipPath = updateClipPath()
        // The elvis fallback runs only when no clip path exists, because apply yields the non-null
        // path. Restore undoes the clip after drawing.
        clipPath?.apply {
            canvas.save()
            canvas.clipPath(this)
            super.draw(canvas)
            canvas.restore()
        } ?: super.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // All three conditions must hold for screen-based sizing; any zero ratio or unknown screen
        // width falls through to spec-based measuring.
        if (widthRatioBaseScreen != 0f && widthHeightRatio != 0f && getScreenWidth(context) > 0) {
            measureByScreenWidth()
            return
        }
        measureWithRatio(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Spans the whole view from its own origin, so the corners round the full bounds.
        clipRect?.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    fun setWidthHeightRatio(widthHeightRatio: Float) {
        this.widthHeightRatio = widthHeightRatio
    }

    fun setWidthRatioBaseScreen(widthRatioBaseScreen: Float) {
        this.widthRatioBaseScreen = widthRatioBaseScreen
    }
}
