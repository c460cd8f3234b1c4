/*
 * Draws a camera-scanner overlay: a tinted full-view mask that fades in, a laser grid bitmap swept
 * down the view and a centered hint label, or, once scan results are supplied, a pulsing marker
 * bitmap over each result's rectangle. onDraw drives everything: it fixes the preview-to-view
 * scale factors, paints the mask, then draws the result markers when a result bitmap is set and
 * the laser otherwise. The animators only change matrices, paint alpha or paint colour and call
 * invalidate, so animation runs as a loop through onDraw. drawResultPoints switches to result
 * mode, drawViewfinder returns to laser mode and release cancels both animations. Touches on a
 * result rectangle are consumed and reported through resultClickListener.
 */
package com.cytavel.helloscan.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.cytavel.hellobikeatlas.R
import com.cytavel.helloscan.HelloScanResult
import com.cytavel.helloscan.OnScanResultClickListener

/**
 * 自定义遮罩的View
 * 重写onDraw()
 * 1 绘制聚焦框以外的半透明区域
 * 2 绘制扫描线
 *
 */

class HelloScanViewFinder : View {

    /**
     * 如果从xml布局文件中创建此视图 系统会调用到此带有上下文 和 属性的构造方法
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Styled attributes are read only when inflating from XML; without attrs the mask colour
        // and text colour stay 0, the label null and the size 0. Kotlin runs the property
        // initializers below before this body, so they do not reset the values read here.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.HelloScanViewFinder)
            fullBackColor =
                array.getColor(R.styleable.HelloScanViewFinder_fullBackColor, 0x4d000000)
            labelTextColor =
                array.getColor(R.styleable.HelloScanViewFinder_labelTextColor, 0x90ffffff.toInt())
            labelText = array.getString(R.styleable.HelloScanViewFinder_labelText)
            labelTextSize =
                array.getDimensionPixelSize(
                    R.styleable.HelloScanViewFinder_labelTextSize,
                    39
                )
                    .toFloat()
            array.recycle()
        }

        // 画笔
        paint = Paint().apply {
            isAntiAlias = true
        }
        // This paint is shared: the laser fades change its alpha, and drawResultView resets it to
        // OPAQUE before drawing markers.
        bitmapPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            // 这里使用alpha动画来区分明暗变化
            alpha = 255
        }

        // 加载激光条图片
        gridScannerAnimMatrix = Matrix()
        // Decoded once and kept for the view's lifetime; every sweep draws it through
        // gridScannerAnimMatrix.
        gridLaserBitmap = BitmapFactory.decodeResource(resources, com.hello.pet.R.drawable.scan_grid_bg_new)

        // 激光条左边距及起始顶部坐标
        gridScannerLeft = dp2px(context, 1f)
        gridScannerTop = dp2px(context, 44f)
        // 提示文案底部margin
        labelTextMarginBottom = dp2px(context, 204f)
        // 激光条高度
        gridScannerHeight = dp2px(context, 120f)
        // 文字提示画笔
        textPaint = Paint().apply {
            isAntiAlias = true
        }
        // 激光扫描
        interpolator = AccelerateDecelerateInterpolator()

        // 结果View
        resultMatrixList = arrayListOf()
    }


    /*
    * 变量区域
    * */
    private val paint: Paint
    private val bitmapPaint: Paint

    private val gridLaserBitmap: Bitmap
    private val gridScannerAnimMatrix: Matrix
    private val gridScannerLeft: Float
    private val gridScannerTop: Float
    /**
     * 0f means not yet computed; drawFullLaserScanner fills it on the first sweep from the view
     * height and keeps it afterwards.
     */
    private var gridScannerEndTop: Float = 0f
    private val gridScannerHeight: Float
    private var gridScannerAnimatorSet: AnimatorSet? = null

    // 全屏遮罩初始化动画
    private var bgAnimStart: Boolean = false
    private var bgAnimEnd: Boolean = false

    // 动画插值器
    private val interpolator: TimeInterpolator

    // 提示文案,字号，颜色,底部边距
    private var labelText: String? = null
    private var labelTextSize: Float = 0f
    private var labelTextColor: Int = 0
    private val labelTextMarginBottom: Float
    private val textPaint: Paint

    // 遮罩颜色定义
    private var fullBackColor: Int = 0

    // 一些常量
    companion object {
        private const val OPAQUE = 0xFF
        private const val GRID_FADE_ANIM_DURATION = 200L
        private const val MIN_GRID_TRANSLATE_ANIM_DURATION = 1200L
        /**
         * Divisor in the sweep duration formula: a sweep of this many pixels takes
         * GRID_TRANSLATE_ANIM_DURATION.
         */
        private const val GRID_FADE_ANIM_RADIO = 1050
        private const val GRID_TRANSLATE_ANIM_DURATION = 1800L
        /**
         * Reference frame of the result rectangles; onDraw divides the view size by these to get
         * widthScaleFactor and heightScaleFactor.
         */
        private const val PREVIEW_QR_CODE_WIDTH = 1080f
        private const val PREVIEW_QR_CODE_HEIGHT = 1920f
        private const val BG_ANIM_DURATION = 40L
        private const val BG_ANIM_END_ALPHA = 0x4d
    }

    /**
     * 是否显示激光扫描线
     */
    var drawLaserEnable = false

    // View结果动画
    private var scanResultList: List<HelloScanResult>? = null
    private var resultAnimator: ValueAnimator? = null
    private var resultBitmap: Bitmap? = null
    private var resultBitmapHeight = 0f
    private var resultBitmapWidth = 0f
    /**
     * One matrix per result, index-aligned with scanResultList; the pulse animator rewrites them
     * and drawResultView draws the bitmap through them.
     */
    private val resultMatrixList: ArrayList<Matrix>

    /**
     * 1f marks the factors as not yet computed; onDraw sets both on the first draw where both are
     * still 1f.
     */
    private var widthScaleFactor = 1f
    private var heightScaleFactor = 1f
    private var resultBitmapScaleX: Float = 0f
    private var resultBitmapScaleY: Float = 0f

    var resultClickListener: OnScanResultClickListener? = null

    /**
     * 是否持续显示文字
     */
    private var drawLabelWhatever = false

    /*
    * 遮罩区域动画
    * */
    private fun animBgAlpha(endColor: Int, canvas: Canvas, width: Int, height: Int) {

        // Only the alpha is animated, from 0 up to BG_ANIM_END_ALPHA over 40 ms, keeping the red,
        // green and blue of endColor; each step triggers a redraw.
        val colorAnim = ValueAnimator.ofInt(0, BG_ANIM_END_ALPHA)
        colorAnim.duration = BG_ANIM_DURATION
        colorAnim.interpolator = AccelerateDecelerateInterpolator()
        colorAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                bgAnimEnd = true
            }
        })
        colorAnim.addUpdateListener {
            // 在绘制 以外的区域 适用 透明度动画进行过度变化
            val value = it.animatedValue
            // animatedValue is an Int here; parsing its text yields the same number.
            val alpha = Integer.parseInt(value.toString())
            paint.color = Color.argb(
                alpha,
                Color.red(endColor),
                Color.green(endColor),
                Color.blue(endColor)
            )
            invalidate()
        }
        colorAnim.start()
    }

    private fun dp2px(context: Context, dpVal: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpVal, context.resources.displayMetrics
    )

    private fun drawFullExterior(canvas: Canvas, width: Int, height: Int) {

        // 绘制        聚焦框区域 之外 所有区域
        // 判断      选择使用颜色动画 还是 颜色定死
        val backColor = fullBackColor
        // Until the fade ends, the paint colour comes from the update listener; after
        // onAnimationEnd the mask uses fullBackColor together with that colour's own alpha.
        if (bgAnimEnd) {
            // 动画结束后 固定颜色
            paint.color = backColor
        } else {
            if (!bgAnimStart) {
                bgAnimStart = true
                animBgAlpha(backColor, canvas, width, height)
            }
        }

        // 全部绘制
        canvas.drawRect(
            0f, 0f,
            width.toFloat(), height.toFloat(), paint
        )
    }

    private fun drawFullLaserScanner(canvas: Canvas) {

        // While the set runs, only the current matrix is drawn. Once it stops, the next onDraw
        // rebuilds the animators and plays them in a new set, so the sweep repeats only as
        // long as draws keep happening.
        if (null != gridScannerAnimatorSet && gridScannerAnimatorSet!!.isRunning) {
            // 正在动画则 不需要额外处理 只是绘制即可
            canvas.drawBitmap(gridLaserBitmap, gridScannerAnimMatrix, bitmapPaint)
        } else {
            // 处于非动画 则重新创建动画 激光动画属于 有限循环动画
            if (0f == gridScannerEndTop) {
                // The sweep stops above the label: the view height minus the label margin, a
                // further 30 dp and the grid's own height.
                gridScannerEndTop = height.toFloat() - (labelTextMarginBottom + dp2px(context, 30f) + gridScannerHeight)
            }

            // 根据滚动坐标计算大致耗时时长
            val animator = ValueAnimator.ofFloat(gridScannerTop, gridScannerEndTop)
            // Duration grows with distance. Example: a top of 132 px and an end of 1500 px give
            // 1368 / 1050 * 1800 ≈ 2345 ms; a short distance falls back to the 1200 ms minimum.
            val duration =
                (gridScannerEndTop - gridScannerTop).div(GRID_FADE_ANIM_RADIO) * GRID_TRANSLATE_ANIM_DURATION
            animator.duration = if (MIN_GRID_TRANSLATE_ANIM_DURATION < duration) {
                duration.toLong()
            } else {
                MIN_GRID_TRANSLATE_ANIM_DURATION
            }
            animator.interpolator = interpolator
            animator.addUpdateListener {
                // 这个方法 需要每一次动画变化都要执行
                val scaleHeight: Float = gridLaserBitmap.height.toFloat()
                val scaleWidth: Float = gridLaserBitmap.width.toFloat()
                val realWidth: Float = width.toFloat() - gridScannerLeft * 2
                // 改变绘制matrix
                val value = it.animatedValue as Float
                // Reset on each frame so translate and scale do not stack on the previous frame's
                // values; the scale stretches the bitmap to the view width minus both side margins
                // and to gridScannerHeight.
                gridScannerAnimMatrix.reset()
                gridScannerAnimMatrix.setTranslate(gridScannerLeft, value)
                // 图素两个方向上的比例
                gridScannerAnimMatrix.postScale(
                    realWidth / scaleWidth,
                    gridScannerHeight / scaleHeight
                )
                invalidate()
            }

            // 灰度开始渐变
            val fadeInAnim = ValueAnimator.ofInt(0, 100)
            fadeInAnim.duration = GRID_FADE_ANIM_DURATION
            fadeInAnim.addUpdateListener {
                // 这里使用alpha动画来区分明暗变化
                val value = it.animatedValue as Int
                bitmapPaint.alpha = value
            }
            // 灰度结束渐变
            val fadeOutAnim = ValueAnimator.ofInt(100, 0)
            fadeOutAnim.duration = GRID_FADE_ANIM_DURATION
            // The fade-out begins 400 ms before the sweep ends and lasts 200 ms, so the grid is
            // invisible for the last 200 ms; with a 2345 ms sweep it runs from 1945 to 2145 ms.
            fadeOutAnim.startDelay = animator.duration - GRID_FADE_ANIM_DURATION * 2
            fadeOutAnim.addUpdateListener {
                // 这里使用alpha动画来区分明暗变化
                val value = it.animatedValue as Int
                bitmapPaint.alpha = value
            }
            gridScannerAnimatorSet = AnimatorSet()
            // A new set is built for each round, so each round plays only the freshly built
            // animators together: sweep, fade-in and delayed fade-out.
            gridScannerAnimatorSet?.play(animator)?.with(fadeInAnim)?.with(fadeOutAnim)
            gridScannerAnimatorSet?.start()
        }
    }


    /**
     * 结果View的绘制
     */
    private fun drawResultView(canvas: Canvas) {
        // Restores full opacity, since the laser fades may have left the shared paint at any
        // alpha.
        bitmapPaint.alpha = OPAQUE

        if (null != scanResultList) {
            scanResultList?.let { resultList ->
                val size = resultList.size - 1
                for (i in 0..size) {
                    // While the pulse runs, the bitmap is drawn through the matrix with the same
                    // index; results without a matrix yet are skipped.
                    if (resultAnimator != null && resultAnimator!!.isRunning) {

                        if (null == resultBitmap) continue
                        if (resultMatrixList.isNotEmpty() && resultMatrixList.size > i) {
                            canvas.drawBitmap(resultBitmap!!, resultMatrixList[i], bitmapPaint)
                        }

                    } else {
                        // 添加默认的矩阵
                        val tempMatrix = Matrix()
                        // Before the pulse starts, one empty matrix is appended per result so the
                        // animator has a slot for each.
                        resultMatrixList.add(tempMatrix)
                    }
                }
            }

            // No new animator is built while one is running or when there is no bitmap to draw.
            if (null != resultAnimator && (resultAnimator!!.isRunning || null == resultBitmap)) return
            // Pulse: the scale factor goes from 1 to 1.1 and back every 400 ms and repeats until
            // stopAnimator cancels it.
            resultAnimator = ValueAnimator.ofFloat(1F, 1.1F)
            resultAnimator?.let { animator ->
                animator.duration = 400L
                animator.repeatCount = ValueAnimator.INFINITE
                animator.repeatMode = ValueAnimator.REVERSE

                animator.addUpdateListener {
                    // 不停变化的 倍速
                    val rate = it.animatedValue as Float
                    // 定义rect X轴方向上中心点坐标
                    var centerX: Float
                    // 定义rect Y轴方向上中心点坐标
                    var centerY: Float
                    // 定义结果矩阵数量
                    val size = resultMatrixList.size - 1

                    for (i in 0..size) {
                        if (null == scanResultList || scanResultList!!.isEmpty()) {
                            break
                        }
                        if (scanResultList!!.size <= i) {
                            break
                        }
                        // Results without a rect keep their matrix unchanged.
                        val rect = scanResultList!![i].rect ?: continue
                        // 获取 中心点坐标
                        centerX = scaleX(rect.left + rect.right) / 2
                        // Rect edges are in the preview frame, so the center is scaled into view
                        // coordinates. Example: left 300 and right 500 with widthScaleFactor 0.5
                        // give centerX 200. The scale is applied around that center, so the pulse
                        // grows outward from it.
                        centerY = scaleY(rect.top + rect.bottom) / 2
                        // 获取对应结果矩阵
                        val tempMatrix = resultMatrixList[i]
                        // 重置矩阵
                        tempMatrix.reset()
                        // 将图片中心放到 中心点
                        tempMatrix.setTranslate(centerX - resultBitmapWidth / 2, centerY - resultBitmapHeight / 2)
                        // 对图片进行Matrix进行缩放 并且 对图片的圆点 进行二次定义
                        tempMatrix.postScale(resultBitmapScaleX * rate, resultBitmapScaleY * rate, centerX, centerY)
                    }
                    invalidate()
                }

                animator.start()
            }
        }
    }

    private fun drawTextInfo(canvas: Canvas, width: Int) {

        // 绘制可选文案
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = labelTextColor
        textPaint.textSize = labelTextSize
        // The baseline sits labelTextMarginBottom above the view's bottom, and the text is
        // centered horizontally on width / 2.
        val labelTextLocationY: Float = (height - labelTextMarginBottom)
        // 定义 中点位置
        val left = width / 2F
        // 定义文案绘制位置
        if (labelText != null) {
            canvas.drawText(labelText!!, left, labelTextLocationY, textPaint)
        }
    }

    private fun isTouchPointInView(x: Float, y: Float, needCallback: Boolean): Boolean {
        // Hit-testing happens only when two or more results are shown; with one result or none,
        // every touch goes to the default handling.
        if (null == scanResultList || scanResultList!!.size <= 1) {
            return false
        }

        scanResultList!!.forEach {

            val rect = it.rect ?: return@forEach

            // The bounds are scaled with scaleX/scaleY to match where the markers are drawn.
            var top = scaleY(rect.top)
            var bottom = scaleY(rect.bottom)
            var left = scaleX(rect.left)
            var right = scaleX(rect.right)

            // Bounds are inclusive and the first result containing the point wins; the callback
            // receives its originalValue, or an empty string when that is null.
            if (y in top..bottom && x >= left && x <= right) {
                if (needCallback) {
                    resultClickListener?.onResultClick(it.originalValue.orEmpty())
                }
                return true
            }
        }
        return false
    }

    private fun scaleX(horizontal: Int): Float = horizontal.times(widthScaleFactor)

    private fun scaleY(vertical: Int): Float = vertical.times(heightScaleFactor)

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        val x = event?.x
        val y = event?.y
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                // 触点落在结果区域内时消耗事件，抬起时回调点击
                if (isTouchPointInView(x!!, y!!, event.action == MotionEvent.ACTION_UP)) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * 初始结果点
     */
    fun drawResultPoints(resultBitmap: Bitmap?, width: Float, height: Float, scanResultList: List<HelloScanResult>?) {

        // Setting a non-null bitmap switches onDraw from the laser to the result markers.
        this.resultBitmap = resultBitmap

        this.scanResultList = scanResultList

        // 结果位图高宽赋值
        this.resultBitmapWidth = dp2px(context, width)
        // width and height are in dp, and the scale factors map the bitmap's pixel size onto them.
        // For example, a 48 px bitmap shown at 24 dp on a density-3 screen gets 72 / 48 = 1.5.
        this.resultBitmapHeight = dp2px(context, height)

        // 结果位图高宽倍量
        resultBitmap?.let {
            resultBitmapScaleX = resultBitmapWidth / it.width
            resultBitmapScaleY = resultBitmapHeight / it.height
        }

        invalidate()
    }

    fun drawViewfinder() {
        // Clearing the bitmap returns onDraw to the laser sweep, and clearing the matrices lets
        // the next results start with fresh ones.
        resultBitmap = null
        scanResultList = null
        // 结果位图高宽赋值
        resultBitmapWidth = 0f
        resultBitmapHeight = 0f
        resultMatrixList.clear()
        // The cancelled animator stays referenced; drawResultView builds a new one once it is not
        // running and a bitmap is set.
        stopAnimator(resultAnimator)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn and no animation starts until drawLaserEnable is true; setting it does
        // not request a redraw by itself.
        if (!drawLaserEnable) return
        // 绘制范围  - 使用宽高代替
        val width = width.times(1)
        val height = height.times(1)
        // 新赋值
        if (widthScaleFactor == 1f && heightScaleFactor == 1f) {
            // 事实上，扫描后的图片尺寸，是裁切后的尺寸，但是此处一般认为就是一张竖屏的二维图
            widthScaleFactor = width.div(PREVIEW_QR_CODE_WIDTH)
            // Example: a 540 x 960 view gives 0.5 for both factors. They are computed only once,
            // so a later size change does not update them.
            heightScaleFactor = height.div(PREVIEW_QR_CODE_HEIGHT)
        }
        drawFullExterior(canvas, width, height)
        // Result markers and the laser sweep are exclusive, and the mask is always drawn beneath
        // them first.
        if (null != resultBitmap) {
            // 绘制结果图片的循环缩放动画
            drawResultView(canvas)
        } else {
            // 绘制激光 线条
            drawFullLaserScanner(canvas)
        }
        // 绘制文字
        if (drawLabelWhatever || resultBitmap == null) {
            // The label shows during the laser phase, and during the result phase only when
            // drawLabelWhatever is set.
            drawTextInfo(canvas, width)
        }
    }

    private fun stopAnimator(animator: Animator?) {
        if (null != animator) {
            animator.cancel()
        }
    }

    /**
     * Cancels the pulse and the laser set; a later draw with drawLaserEnable still true starts a
     * new sweep.
     */
    fun release() {
        stopAnimator(resultAnimator)
        stopAnimator(gridScannerAnimatorSet)
    }

    fun setLabelText(labelText: String?, drawLabelWhatever: Boolean) {
        this.labelText = labelText
        this.drawLabelWhatever = drawLabelWhatever
        if (drawLabelWhatever) {
            // Without drawLabelWhatever, the new text appears on the next redraw caused by the
            // laser animation.
            postInvalidate()
        }
    }
}
