/*
 * A vertical ticker that loops through a list of strings. It stacks maxLines + 1 inflated text
 * items and scrolls them upward by one item-plus-gap distance, then refills their texts from the
 * next index and scrolls again. A Handler reposts itself every 25 ms; each tick moves the offset
 * by SETP_HEIGHT pixels and rewrites every child's topMargin. dispatchDraw then paints the
 * children at those margins. initView must run before start, because it is the only place the
 * handler is created. stop drops the handler, so initView is needed again before a new start.
 */
package com.hello.pet.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.hello.pet.R

class PetTextListAutoScrollView : FrameLayout {

    companion object {
        /**
         * This is the number of pixels moved per tick. With the 25 ms delay, that is about 40 px
         * per second.
         */
        private var SETP_HEIGHT: Int = 1
        private const val UPDATE_DELAY: Long = 25
        private const val MSG_UPDATE: Int = 1
    }

    private inner class DrawItem {
        var textView: TextView? = null
        var contentView: View? = null
    }

    /**
     * Each tick advances the offset, clamps it, and reposts until one full step has scrolled. For
     * example, an item height of 60 and a gap of 10 take 70 ticks, or about 1.75 s.
     */
    private inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_UPDATE -> {
                    if (!isStopped) {

                        currentAnimValue += SETP_HEIGHT

                        // The clamp makes the last tick land exactly on the next item's slot, even
                        // if the step does not divide totalHeight evenly.
                        if (currentAnimValue >= totalHeight) {
                            currentAnimValue = totalHeight.toFloat()
                        }
                        adjustTextViewPosition(-currentAnimValue.toInt())

                        if (currentAnimValue >= totalHeight) {
                            // 运行到最底下的时候
                            playNext()
                        } else {
                            sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY)
                        }
                    }
                }
            }
        }
    }

    private var handler: MyHandler? = null
    private val dataList: ArrayList<DrawItem> = ArrayList()

    private var maxLines: Int = 0

    private var srcStrings: ArrayList<String> = ArrayList()
    private var currentIndex: Int = 0

    private var isLocked = false
    private var isStopped: Boolean = false

    // 总高度：包括一个item的高度 + 一个间隙的高度
    private var totalHeight: Int = 0
    // 当前移动的高度
    private var currentAnimValue: Float = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes)

    private var gapValue: Int = 0
    // 保存视图高度, 初始化
    private var itemHeight: Int = 0

    private var childViewInited = false
    private var textBgDrawableID: Int = 0
    private var textColor: Int = 0
    private var textSize: Int = 0

    /**
     * Starting at -1 means the first call always applies. Skipping a repeated offset avoids a
     * needless invalidate.
     */
    private var lastAdjustValue: Int = -1
    private var alignRight: Boolean = true

    private fun adjustTextViewPosition(currentPos: Int) {
        if (lastAdjustValue == currentPos) return
        lastAdjustValue = currentPos
        var i = 0
        val itr = dataList.iterator()
        while (itr.hasNext()) {
            val holder = itr.next()
            val contentView = holder.contentView!!
            val lp = contentView.layoutParams
            val mlp: FrameLayout.LayoutParams = lp as FrameLayout.LayoutParams
            val prevTopMargin = mlp.topMargin
            // Item i rests at i × (gap + height) and is shifted by the negative offset. Item 1
            // therefore reaches the top when currentPos equals -(gap + height). This uses the
            // layout height from the inflated params.
            mlp.topMargin = currentPos + i * gapValue + i * mlp.height // 这一行是计算需要正向移动的值

            i++
            if (i >= dataList.size) {
                break
            }
        }
        // 全部移动完成后，重绘
        invalidate()
    }

    /**
     * Returns maxLines + 1 strings starting at startIndex, wrapping to the start of the list. For
     * example, with 3 strings, startIndex 2 and maxLines 2, it returns [s2, s0, s1]. Short lists
     * repeat their strings.
     */
    private fun getNextSubStrings(startIndex: Int): ArrayList<String> {
        var index = startIndex
        val nextList = ArrayList<String>()
        for (i in 0..maxLines) {
            if (index == srcStrings.size) {
                index = 0
            }
            nextList.add(srcStrings[index])
            index++  // indicate to get the next string
        }
        return nextList
    }

    /**
     * Creates maxLines + 1 items. The extra item sits below the visible ones, ready to scroll in.
     */
    private fun initChildView(){
        childViewInited = true
        for (i in 0..maxLines){
            val item = DrawItem()
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.pet_block_text_bg_layout, this, false)
            val lp = contentView.layoutParams
            val mlp : FrameLayout.LayoutParams = lp as FrameLayout.LayoutParams
            mlp.topMargin = (gapValue * i) + i * (mlp.height)
            itemHeight = mlp.height
            item.contentView = contentView

            val bgView: CardView = contentView.findViewById(R.id.pet_run_textview_bg)
            (bgView.layoutParams as RelativeLayout.LayoutParams).addRule(
                if (alignRight) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
            bgView.background = context.getDrawable(textBgDrawableID)

            item.textView = contentView.findViewById(R.id.pet_run_textview)
            item.textView?.setTextColor(textColor)
            item.textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            addView(contentView)
            dataList.add(item)
        }
        // 重新计算总高度
        layoutParams.height = (itemHeight * maxLines) + (gapValue * (maxLines - 1))
    }

    /**
     * Canvas translations add up. Each step first undoes the previous item's topMargin, then
     * applies the current one, so every child is drawn at its own topMargin measured from the top.
     */
    private fun onMyDraw(canvas: Canvas?){
        canvas?.save()
        var prevTopMargin = 0f
        dataList.forEach {
            val mlp: FrameLayout.LayoutParams = it.contentView?.layoutParams as FrameLayout.LayoutParams
            canvas?.translate(0f, prevTopMargin + mlp.topMargin)
            it.contentView?.draw(canvas)
            prevTopMargin = -mlp.topMargin.toFloat()
        }
        canvas?.restore()
    }

    /**
     * After a full step, moving the index forward by one makes item 0 show the text that item 1
     * was showing. Resetting the offset to zero therefore continues the scroll without a visible
     * jump.
     */
    private fun playNext() {
        isLocked = true
        post {
            currentIndex++
            if (currentIndex == srcStrings.size) {
                currentIndex = 0
            }
            resetItemsByIndex(currentIndex)
            isLocked = false
        }

        startAnimation()
    }

    /**
     * An out-of-range index is ignored. The strings returned match dataList one-to-one, since both
     * hold maxLines + 1 entries.
     */
    private fun resetItemsByIndex(startIndex: Int){
        if (startIndex >= srcStrings.size){
            return
        }
        val strs = getNextSubStrings(startIndex)
        for (i in 0..maxLines){
            val textView: TextView = dataList[i].textView!!
            textView.text = strs[i]
        }
    }

    /**
     * One step is the distance between the tops of two neighbouring items.
     */
    private fun startAnimation() {
        // 初始化开始移动高度
        totalHeight = itemHeight + gapValue
        currentAnimValue = 0F
        handler?.sendEmptyMessage(MSG_UPDATE)
    }

    /**
     * All child drawing goes through onMyDraw in place of the default child layout positions.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        onMyDraw(canvas)
    }

    /**
     * Removes the old children and any pending tick, and keeps an existing handler. The new
     * settings take effect when the children are rebuilt on the next start.
     */
    fun initView(_maxLines: Int,_textBgDrawableID: Int,_textColor: Int,_textSize: Int,_gapValue: Int, _alignRight: Boolean = true) {
        // 本类中共享 childview，只会创建一次，参数变了的话需要重新new对象，重新new之前，也要清理干净
        dataList.forEach {
            removeView(it.contentView)
        }
        dataList.clear()
        handler?.removeMessages(MSG_UPDATE)
        if (null == handler) {
            handler = MyHandler()
        }
        maxLines = _maxLines
        gapValue = _gapValue
        textBgDrawableID = _textBgDrawableID
        textColor = _textColor
        textSize = _textSize
        alignRight = _alignRight

        childViewInited = false
    }

    /**
     * An empty list is ignored. Otherwise the given list is kept by reference, and scrolling
     * restarts from index 0.
     */
    fun start(list: ArrayList<String>) {
        if (list.size == 0) {
            return
        }
        if (!childViewInited){
            initChildView()
        }
        isStopped = false
        handler?.removeMessages(MSG_UPDATE)
        srcStrings = list
        currentIndex = 0
        resetItemsByIndex(currentIndex)
        startAnimation()
    }

    /**
     * The isStopped flag also turns any tick that is already being handled into a no-op.
     */
    fun stop() {
        isStopped = true
        handler?.removeMessages(MSG_UPDATE)
        handler = null
    }
}
