/*
 * Draws a small spinner of lines rotated evenly round the centre, coloured from a start to an end
 * colour, and animates it by shifting which colour each line gets. Construction reads attributes,
 * builds the paint and colour table, then starts an endless animator whose integer value becomes
 * mStartIndex and triggers redraws. The window detach and attach hooks tear down a running
 * animator and rebuild it on return.
 */
package com.cytavel.ui.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import com.cytavel.hellobikeatlas.R
import kotlin.math.min

/**
 * 类似菊花的加载动画
 */
class HMUICheckBoxLoading @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val TAG = "HMUIChrysanthemumView"
    private var mWidth = 0
    private var mHeight = 0
    private var mLineBold = 0
    private var mLineLength = 0
    private lateinit var mBgPaint: Paint

    // 用来决定每次画线绘制的颜色见mColors
    private var mStartIndex = 0
    private lateinit var mColors: Array<Int?>
    private var isAnimationStart = false
    private var mStartColor = Color.parseColor("#FFBCC4CC")
    private var mEndColor = Color.parseColor("#00BCC4CC")
    private var mLineCount = 12
    private var mValueAnimator: ValueAnimator? = null
    private var mRestartOnAttach = false
    /**
     * Fills mColors with fractions from 1 down to 1/mLineCount; with 12 lines, index 0 gets
     * fraction 1 (the end colour) and index 11 gets 1/12, nearly the start colour.
     */
    private fun initColor() {
        val evaluator = ArgbEvaluator()
        mColors = arrayOfNulls(mLineCount)
        run {
            var i: Int = mLineCount
            while (i >= 1) {
                val f = i / (mLineCount * 1.0f)
                mColors[mLineCount - i] = (evaluator.evaluate(f, mStartColor, mEndColor)) as Int
                i--
            }
        }
    }

    private fun initPaint() {
        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.strokeJoin = Paint.Join.ROUND
        mBgPaint.strokeCap = Paint.Cap.ROUND
    }

    private fun loadAttrs(context: Context?, attrs: AttributeSet?) {
        // Attributes are read by index in the styleable, and unset ones keep the defaults above; a
        // null context throws here.
        val typedArray =
            context!!.obtainStyledAttributes(attrs, R.styleable.HMUIChrysanthemumView)
        run {
            mStartColor = typedArray.getColor(2, mStartColor)
            mEndColor = typedArray.getColor(0, mEndColor)
            mLineCount = typedArray.getInt(1, mLineCount)
            typedArray.recycle()
        }
    }

    /**
     * 开始 减少索引数值 降低透明度 达到动画效果
     */
    private fun startAnimation(duration: Int) {
        // An existing animator is reused, so a call after stopAnimation restarts the same
        // instance; only after detachView is a new one built.
        if (mValueAnimator == null) {
            // Counts from mLineCount down to 0 each cycle, e.g. 12, 11 … 0 over 900 ms, so the
            // colours step one slot per tick.
            mValueAnimator = ValueAnimator.ofInt(mLineCount, 0)
            mValueAnimator!!.duration = duration.toLong()
            mValueAnimator!!.setTarget(0)
            mValueAnimator!!.repeatCount = ValueAnimator.INFINITE
            mValueAnimator!!.interpolator = LinearInterpolator()
            mValueAnimator!!.addUpdateListener { animation ->
                if (mStartIndex != animation.animatedValue as Int) {
                    mStartIndex = animation.animatedValue as Int
                    Log.i(TAG, "--> invalidate")
                    invalidate()
                }
            }
        }
        mValueAnimator!!.start()
        isAnimationStart = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val xPosition: Float = mWidth / 2.toFloat()
        val yPosition: Float = mWidth / 2.toFloat()
        canvas.rotate(360.toFloat() / mLineCount, xPosition, yPosition)
        if (mLineCount > 0) {
            for (i in 0 until mLineCount) {
                // Shifts the colour table by mStartIndex; e.g. with 12 lines and mStartIndex 12,
                // (12+0)%12 = 0, so the first line gets mColors[0], the same as for 0.
                val position = (mStartIndex + i) % mLineCount
                mBgPaint.color = mColors[position]!!
                // Each line runs straight down from the top centre, starting half a stroke in,
                // where the round cap ends; the rotation after it turns the next line by
                // 360/mLineCount degrees.
                canvas.drawLine(
                    xPosition,
                    mLineBold / 2.toFloat(),
                    xPosition,
                    mLineBold / 2.toFloat() + mLineLength,
                    mBgPaint
                )
                canvas.rotate(360.toFloat() / mLineCount, xPosition, yPosition)
            }
        }
    }

    fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal, context.resources.displayMetrics
        ).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The size is a fixed 16dp square whatever the measure specs; e.g. at density 2, 32 px
        // gives line length 5 and stroke 32/12 = 2 by integer division, so mLineCount must be
        // above zero.
        mWidth = dp2px(context, 16f)
        mHeight = dp2px(context, 16f)
        mHeight = min(mWidth, mHeight)
        mWidth = min(mWidth, mHeight)
        mLineLength = mWidth / 6
        mLineBold = mWidth / mLineCount
        mBgPaint.strokeWidth = mLineBold.toFloat()
        setMeasuredDimension(mWidth, mHeight)
    }

    private fun getViewSize(defaultSize: Int, measureSpec: Int): Int {
        var viewSize = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {

            /**
             * 当模式是 MeasureSpec.EXACTLY 时，我们就直接使用测量出来的值
             */
            MeasureSpec.EXACTLY -> viewSize = specSize

            /**
             * 当模式是 MeasureSpec.AT_MOST 时，同样使用测量出来的值
             */
            MeasureSpec.AT_MOST -> viewSize = specSize

            /**
             * 当模式是 MeasureSpec.UNSPECIFIED 时，就使用默认尺寸
             */
            MeasureSpec.UNSPECIFIED -> viewSize = defaultSize
        }
        return viewSize
    }

    private fun detachView() {
        if (mValueAnimator != null) {
            mValueAnimator!!.removeAllListeners()
            mValueAnimator!!.cancel()
            mValueAnimator = null
            isAnimationStart = false
        }
    }

    fun stopAnimation() {
        if (mValueAnimator != null) {
            mValueAnimator!!.removeAllListeners()
            mValueAnimator!!.cancel()
            isAnimationStart = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isAnimationStart) {
            // The restart is remembered only if the spinner was running, so a stopped spinner
            // stays stopped after it is reattached.
            mRestartOnAttach = true
            detachView()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mRestartOnAttach) {
            mRestartOnAttach = false
            startAnimation(900)
        }
    }

    /**
     * Property initializers above run first in text order, so loadAttrs overrides their defaults;
     * initColor needs the final mLineCount, so it must follow loadAttrs.
     */
    init {
        loadAttrs(context, attrs)
        initPaint()
        initColor()
        startAnimation(900)
    }
}
