/*
 * Draws a full-size overlay whose picture depends on one of three status values: the public show
 * methods store the status and post a redraw, and onDraw dispatches on it. The default state
 * paints black with a gray rounded panel, then dashed frame images and a tip line. Preview and
 * playing paint black on an offscreen layer and clear a rounded hole, so whatever lies behind the
 * view shows through; preview then adds the frames and tip above. All steps share one Paint, so
 * each sets the color, alpha or xfermode it relies on.
 */
package com.cytavel.middle.securitycenter.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hello.pet.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class SCRecordMaskView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    /**
     * Read only by drawByStatus and changed only by the show methods.
     */
    private var currentStatus = DEFAULT
    private var paint: Paint = Paint()

    companion object {
        const val DEFAULT = 0
        const val PREVIEW = 1
        const val PLAYING = 2
    }


    private val blackColor by lazy { ContextCompat.getColor(context, R.color.sc_common_color_000000) }

    private val whiteColor by lazy { ContextCompat.getColor(context, R.color.color_white_bg) }

    private val grayColor by lazy { ContextCompat.getColor(context, R.color.sc_common_color_879394) }

    /**
     * Decoded on first use and then kept for the life of the view.
     */
    private val bigDottedBoxBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.sc_mask_big_dotted_box)
    }

    private val smallDottedBoxBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.sc_mask_small_dotted_box)
    }

    init {
        paint.isAntiAlias = true
    }

    private fun drawBlackBg(canvas: Canvas) {
        paint.color = blackColor
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    /**
     * Any other value draws nothing, so the view stays transparent.
     */
    private fun drawByStatus(canvas: Canvas) {
        when (currentStatus) {
            DEFAULT -> drawDefaultView(canvas)
            PREVIEW -> drawPreviewView(canvas)
            PLAYING -> drawPlayingView(canvas)
            else -> {
            }
        }
    }

    private fun drawDefaultView(canvas: Canvas){
        drawBlackBg(canvas)

        paint.color = grayColor
        // The panel is inset 16dp on each side, starts 151dp down, is 251dp tall and has 8dp
        // corners; at density 3 with width 1080px this gives left 48, top 453, right 1032, bottom
        // 1206.
        canvas.drawRoundRect(
            dip(16).toFloat(), dip(151).toFloat(),
            dip(16).toFloat() + (width - (dip(16) * 2f)), dip(151).toFloat() + dip(251).toFloat(),
            dip(8).toFloat(), dip(8).toFloat(), paint
        )

        drawVirtualBox(canvas)
    }

    private fun drawPlayingView(canvas: Canvas) {
        //        创建一个图层
        val rc = canvas.saveLayer(
            0f, 0f, width.toFloat(), height.toFloat(), null,
            Canvas.ALL_SAVE_FLAG
        )

        drawBlackBg(canvas)
        drawTranCenter(canvas)

        // 把图层中绘制的内容合并回画布
        canvas.restoreToCount(rc)
    }

    private fun drawPreviewView(canvas: Canvas) {

        //        创建一个图层
        val rc = canvas.saveLayer(
            0f, 0f, width.toFloat(), height.toFloat(), null,
            Canvas.ALL_SAVE_FLAG
        )

        drawBlackBg(canvas)
        drawTranCenter(canvas)

        // 把图层中绘制的内容合并回画布
        canvas.restoreToCount(rc)

        // Drawn after the layer is restored, so the frames land on the main canvas above the hole
        // instead of inside the layer.
        drawVirtualBox(canvas)
    }

    private fun drawTranCenter(canvas: Canvas) {
        // CLEAR makes every pixel under the shape transparent, whatever the paint color; it is
        // reset afterwards because the shared paint would otherwise erase later draws too.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawRoundRect(
            dip(16).toFloat(), dip(151).toFloat(),
            dip(16).toFloat() + (width - (dip(16) * 2f)), dip(151).toFloat() + dip(251).toFloat(),
            dip(8).toFloat(), dip(8).toFloat(), paint
        )
        paint.xfermode = null
    }

    private fun drawVirtualBox(canvas: Canvas) {
        // Bitmaps are drawn with the paint's alpha, so this restores full opacity after earlier
        // color changes.
        paint.alpha = 255
        //        绘制大虚线框
        val left = dip(34).toFloat()
        val top = dip(173).toFloat()
        val visibleWidth = width - dip(34) * 2
        val visibleHeight = dip(207)
        val matrix = Matrix()
        // Scaling is applied before translating so the offset is not scaled; the image is
        // stretched to exactly visibleWidth by 207dp.
        matrix.postScale(
            visibleWidth / (bigDottedBoxBitmap.width * 1f),
            visibleHeight / (bigDottedBoxBitmap.height * 1f)
        )
        matrix.postTranslate(left, top)
        canvas.drawBitmap(bigDottedBoxBitmap, matrix, paint)

        //        绘制小虚线框 以及提示语
        val subLeft = dip(125).toFloat()
        val subTop = dip(292).toFloat()
        // Margins of 125dp on both sides center the small frame; with width 1080px at density 3 it
        // is 330px wide.
        val subVisibleWidth = width - dip(125) * 2f
        val subVisibleHeight = dip(42).toFloat()
        val subMatrix = Matrix()
        subMatrix.postScale(
            subVisibleWidth / (smallDottedBoxBitmap.width * 1f),
            subVisibleHeight / (smallDottedBoxBitmap.height * 1f)
        )
        subMatrix.postTranslate(subLeft, subTop)
        canvas.drawBitmap(smallDottedBoxBitmap, subMatrix, paint)

        paint.textAlign = Paint.Align.CENTER
        paint.color = whiteColor
        paint.textSize = context.sp(16).toFloat()
        val fontMetrics = paint.fontMetrics
        // Half the font's top-to-bottom height less its bottom offset, added to the box's middle,
        // gives a baseline that centers the text vertically in the small frame.
        val baseline =
            subTop + subVisibleHeight / 2 + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
        canvas.drawText(context.getString(R.string.sc_cert_mask_tip), (width / 2f), baseline, paint)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            drawByStatus(canvas)
        }
    }

    /**
     * 显示默认状态
     */
    fun showDefault() {
        currentStatus = DEFAULT
        // postInvalidate lets these setters be called from any thread.
        postInvalidate()
    }

    /**
     * 显示预览覆盖层
     */
    fun showPreview() {
        currentStatus = PREVIEW
        postInvalidate()
    }

    /**
     * 显示播放时覆盖层
     */
    fun showPlaying() {
        currentStatus = PLAYING
        postInvalidate()
    }
}
