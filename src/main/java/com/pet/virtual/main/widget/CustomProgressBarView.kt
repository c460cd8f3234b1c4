/*
 * Draws a one-line progress bar: a light rounded track, a yellow rounded fill sized by
 * mCurrentProgress over mMaxProgress, and a bitmap marker that follows the end of the fill.
 * onMeasure sets the dp-based sizes and decodes the marker bitmap, and onDraw reads them, so
 * drawing depends on a measure pass first. setCurrentProgress asks for a redraw at once, while
 * setMaxProgress only changes the value used by the next draw.
 */
package com.pet.virtual.main.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.hello.pet.R

/**
 * 自定义进度条
 */
class CustomProgressBarView : View {

    // 进度条高度
    private var mProgressHeight: Int = 0

    // 进度条宽度
    private var mProgressWidth: Int = 0

    // 最大进度
    private var mMaxProgress = 100f

    // 当前进度
    private var mCurrentProgress: Int = 0

    // 总高度
    private var mHeight: Int = 0

    //进度条标识
    private var bitmap:Bitmap?= null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * dp转成px
     */
    private fun dip2px(dpVal: Int): Int {
        // Converts using the screen density and truncates: 10dp at density 2.75 is 27.5px,
        // returned as 27.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Declared above the paints that read it in their initializers; moved below them, it would
     * still be null when they parse it.
     */
    private val mProgressColor = "#FFC534"

    //进度条背景色
    private var mProgressPaint: Paint = Paint().apply {
        color = Color.parseColor("#F6F6F6")
        style = Paint.Style.FILL
    }

    // 已完成进度条颜色
    private var mCompleteProgressPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor(mProgressColor)
    }

    //中间标识颜色
    private var mCirClePaint: Paint = Paint()

    //文字颜色
    private var mTextPaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }

    private var textMargin = 0

    //中间标识专用的颜色画笔
    private var helperPaint: Paint = Paint().apply {
        color = Color.parseColor(mProgressColor)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mTextPaint.textSize = dip2px(10).toFloat()
        bitmap =  BitmapFactory.decodeResource(resources, R.mipmap.icon_progress_bar_seek)
        // Width takes the spec's size whatever its mode, while height ignores heightMeasureSpec
        // and is always 16dp.
        mProgressWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = dip2px(16)
        mProgressHeight = dip2px(10)
        textMargin = dip2px(5)

        setMeasuredDimension(mProgressWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //  绘制背景
        val top = (mHeight - mProgressHeight) / 2f
        val bgRectF = RectF(0f, top, mProgressWidth.toFloat(), mHeight - top)
        canvas.drawRoundRect(bgRectF, mHeight / 2f, mHeight / 2f, mProgressPaint)

        // 绘制进度条
        val percent = mCurrentProgress / mMaxProgress
        val right = percent * mProgressWidth
        var rectF = RectF(0f, top, right, mHeight - top)
        // For progress strictly between 0 and max, the fill extends 4dp past the progress point.
        if (mCurrentProgress.toFloat() != mMaxProgress && mCurrentProgress != 0) {//当前进度非0和最大值则略微向后偏移
            rectF = RectF(0f, top, right + dip2px(4), mHeight - top)
        }
        canvas.drawRoundRect(rectF, mHeight / 2f, mHeight / 2f, mCompleteProgressPaint)

        //绘制中间标识
        val circleX = mProgressWidth * percent + mProgressHeight / 2
        bitmap?.let {
            val rect = if(mCurrentProgress > 0){//大于0时跟随进度
                // Above 97% of max the marker is pinned to the right edge so it stays inside the view.
                if(percent > 0.97f){//大于97%就贴到右边
                    Rect(mProgressWidth - it.width,1,mProgressWidth,dip2px(14))
                }else{
                    // The marker is centered on circleX, shifted 2dp right, and spans from 1px
                    // down to 14dp; drawBitmap with a null source scales the whole bitmap into
                    // this box.
                    Rect(
                        (circleX - it.width/2).toInt() + dip2px(2),
                        1,
                        (circleX + it.width/2).toInt() + dip2px(2),
                        dip2px(14)
                    )
                }
            }else{//不大于0时显示在坐标轴左侧
                // Zero or negative progress pins the marker to the left edge at its natural width.
                Rect(0,1, it.width,dip2px(14))
            }
            canvas.drawBitmap(it, null, rect, mCirClePaint)
        }

    }

    fun setCurrentProgress(curProgress: Int) {
        mCurrentProgress = curProgress
        // postInvalidate lets this be called off the UI thread; the redraw happens on a later
        // frame.
        postInvalidate()
    }

    //设置最大进度
    fun setMaxProgress(maxProgress: Float) {
        mMaxProgress = maxProgress
    }
}
