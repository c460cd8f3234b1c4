/*
 * Draws a loading spinner of lineCount radial lines whose colors appear to rotate around the
 * center. initColors builds a gradient with one color per line, a ValueAnimator counts from
 * lineCount down to 0 every 900 ms, and each change of the integer value stores a new
 * animatedIndex and invalidates the view. onDraw then paints each line with a color picked by an
 * offset of animatedIndex. onMeasure must run before onDraw, because it fixes the square size,
 * line length and stroke width that onDraw uses. The animation starts in the constructor, is
 * cancelled on detach and is rebuilt on attach.
 */
package com.cytavel.ui.partiaload

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.cytavel.hellobikeatlas.R

/**
 * HMUIChrysanthemumView 点点菊花加载组件
 *
 */
class HMUIChrysanthemumView : View {

  /*数据相关*/
  @ColorInt private var startColor = Color.parseColor("#FFBCC4CC")
  @ColorInt private var endColor = Color.parseColor("#00BCC4CC")
  private var lineCount = 12
  private lateinit var bgPaint: Paint
  /**
   * Index 0 holds endColor, and later indices move toward startColor; sized to lineCount.
   */
  private lateinit var colors: Array<Int?>
  private var animating: Boolean = false
  /**
   * Current animator value, from lineCount down to 0; used as the rotation offset into colors.
   */
  private var animatedIndex = 0

  private var animator: ValueAnimator? = null
  private val tag = "HMUIChrysanthemumView"


  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs, defStyleAttr) {
    // Attributes are read first, so initColors sizes the array by the configured lineCount.
    readAttributes(context, attrs)
    initPaint()
    initColors()
    startAnimation(900)
  }

  /**
   * EXACTLY uses the full spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED
   * uses the default.
   */
  private fun resolveMeasuredSize( defaultSize: Int,  measureSpec: Int): Int {
    val mode = MeasureSpec.getMode(measureSpec)
    val payloadSize = MeasureSpec.getSize(measureSpec)
    return if (mode == MeasureSpec.EXACTLY) {
      payloadSize
    } else if (mode == MeasureSpec.AT_MOST) {
      // For example, a 24dp default of 72px at density 3 with an AT_MOST limit of 50 resolves to
      // 50.
      Math.min(defaultSize, payloadSize)
    } else {
      defaultSize
    }
  }

  private fun  initColors() {
    val evaluator = ArgbEvaluator()
    colors = arrayOfNulls(lineCount)
    for (i in lineCount downTo 1) {
      val fraction = i / lineCount.toFloat()
      // With lineCount 12, i = 12 gives fraction 1.0, which is pure endColor at index 0; i = 1
      // gives fraction 1/12, which is nearly startColor at index 11.
      colors[lineCount - i] = evaluator.evaluate(fraction, startColor, endColor) as Int
    }
  }

  /**
   * start running the animation.
   */
  private fun startAnimation(duration: Int) {
    // Reuses an existing animator, so calling this again only restarts it.
    if (animator == null) {
      // Counting down makes the color offset step backward each tick; both lineCount and 0 map to
      // the same offset modulo lineCount.
      animator = ValueAnimator.ofInt(lineCount, 0).apply {
        this.duration = duration.toLong()
        setTarget(0)
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
          onAnimatorUpdate(this@HMUIChrysanthemumView,it)
        }
      }

    }
    animator?.start()
    animating = true
  }

  // attribute indices: 0 = end color, 1 = line count, 2 = start color
  private fun  readAttributes(context: Context, set: AttributeSet?) {
    val typedArray: TypedArray
    typedArray = context.obtainStyledAttributes(
      set, R.styleable.HMUIChrysanthemumView)
    startColor = typedArray.getColor(2,
                             startColor)
    endColor = typedArray.getColor(0,
                           endColor)
    // lineCount must be positive, because initColors sizes the array by it and onMeasure and
    // onDraw divide by it.
    lineCount = typedArray.getInt(1,
                          lineCount)
    typedArray.recycle()
  }


  private fun onAnimatorUpdate(view: HMUIChrysanthemumView, valueAnimator: ValueAnimator) {
    val value = valueAnimator.animatedValue as Int

    // Redraws only when the integer step changes, so with 12 lines there are about 13 redraws per
    // cycle rather than one per frame.
    if (view.animatedIndex != value) {
      view.animatedIndex = value
      Log.i(tag, "--> invalidate")
      view.invalidate()
    }
  }

  private fun initPaint() {
    bgPaint = Paint()
    bgPaint.isAntiAlias = true
    bgPaint.strokeJoin = Paint.Join.ROUND
    bgPaint.strokeCap = Paint.Cap.ROUND
  }

  private fun isAnimating(): Boolean {
    return animating
  }

  /**
   * Clearing the animator to null lets onAttachedToWindow build a fresh one.
   */
  private  fun cancelAnimation() {
    if (animator != null) {
      animator?.removeAllListeners()
      animator?.cancel()
      animator = null
      animating = false
    }
  }

  fun dp2px( context: Context, dpVal: Float): Int {
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, dpVal,
      context.resources.displayMetrics).toInt()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Only a null animator is rebuilt, so after stopAnimation, which keeps the reference,
    // re-attaching does not restart it.
    if (animator == null) {
      startAnimation(900)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    if (isAnimating()) {
      cancelAnimation()
    }
  }

  override fun onDraw( canvas: Canvas) {
    super.onDraw(canvas)
    // The pivot uses measuredWidth for both axes, which is valid because onMeasure makes the view
    // square.
    canvas.rotate(360f / lineCount, measuredWidth / 2f, measuredWidth / 2f)
    var color: Int
    for (i in lineCount downTo 1) {
      // With lineCount 12 and animatedIndex 3, the first line (i = 12) takes colors[3] and the
      // last (i = 1) takes colors[14 % 12] = colors[2].
      color = colors[(animatedIndex + lineCount - i) % lineCount]!!
      bgPaint.color = color
      // Starting half a stroke below the top keeps the round cap inside the view.
      canvas.drawLine(measuredWidth / 2f, strokeWidth / 2f,
                measuredWidth / 2f, strokeWidth / 2f + lineLength,
                bgPaint)
      canvas.rotate(360f / lineCount, measuredWidth / 2f,
              measuredWidth / 2f)
    }
  }

  /**
   * These hold the values computed in onMeasure for onDraw.
   */
  private  var measuredWidth  = 0
  private  var measuredHeight  = 0
  private  var lineLength   = 0
  private  var strokeWidth  = 0
  override fun onMeasure( widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    measuredWidth = resolveMeasuredSize(dp2px(context, 24f),
                        widthMeasureSpec)
    measuredHeight = resolveMeasuredSize(dp2px(context, 24f),
                         heightMeasureSpec)
    // Both sides shrink to the smaller one, so the spinner is always square.
    measuredHeight = Math.min(measuredWidth, measuredHeight)
    measuredWidth = Math.min(measuredWidth, measuredHeight)
    lineLength = measuredWidth / 6
    strokeWidth = measuredWidth / lineCount
    bgPaint.strokeWidth = strokeWidth.toFloat()
    setMeasuredDimension(measuredWidth,
                 measuredHeight)
  }

  fun stopAnimation() {
    if (animator != null) {
      animator?.removeAllListeners()
      animator?.cancel()
      animating = false
    }
  }
}
