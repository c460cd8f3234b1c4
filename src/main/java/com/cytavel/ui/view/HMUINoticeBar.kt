/*
 * Builds a notice bar by inflating a layout into this LinearLayout and setting up its children
 * from styled attributes: optional left and right icons, a right action text, content text with
 * colour and line count, and the background, corners and shadow of a shadow card. After the first
 * layout pass it may add vertical margins around multi-line content. Public setters change single
 * children afterwards; the corner radius and background setters also call updateView, which
 * initView calls once after setting all three card values.
 */
package com.cytavel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.hello.pet.R
import com.cytavel.ui.widget.HMUIShadowLayout

class HMUINoticeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflating with this as root attaches the children here, so every findViewById below and
        // in the setters depends on this call coming first.
        LayoutInflater.from(context).inflate(R.layout.layout_hmui_notice_bar, this)
        val array = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUINoticeBarStyle)
        try {
            // Attributes are read by index; unset values fall back to 0, empty text, gray text
            // colour, one line, or -1 for no drawable.
            val cardBackgroundColor = array.getColor(0, 0)
            val shadowRadiusValue = array.getDimension(10, 0f)
            val cardCornerRadiusValue = array.getDimension(1, 0f)
            val contentText = array.getString(2) ?: ""
            val rightActionText = array.getString(6) ?: ""
            val contentTextColor = array.getColor(3, resources.getColor(R.color.hmui_color_gray_1))
            val rightActionTextColor = array.getColor(7, resources.getColor(R.color.hmui_color_gray_1))
            val maxTextLines = array.getInt(5, 1)
            val res = array.getResourceId(8, -1)
            val leftRes = array.getResourceId(4, -1)
            if (leftRes != -1) {
                findViewById<ImageView>(R.id.leftIv).setImageResource(leftRes)
                findViewById<ImageView>(R.id.leftIv).visibility = VISIBLE
            } else {
                // With no left drawable the icon takes no space.
                findViewById<ImageView>(R.id.leftIv).visibility = GONE
            }

            // A right drawable reveals the action container; without one, its visibility stays as
            // the layout sets it unless the action text below is non-blank.
            if (res != -1) {
                findViewById<ImageView>(R.id.rightIv).setImageResource(res)
                findViewById<RelativeLayout>(R.id.rightActionRl).visibility = VISIBLE
            }
            findViewById<HMUIShadowLayout>(R.id.shadowRl).apply {
                setCardBackgroundColor(cardBackgroundColor)
                setShadowRadius(shadowRadiusValue)
                setCardCornerRadius(cardCornerRadiusValue)
            }
            findViewById<TextView>(R.id.contentTv).apply {
                setLines(maxTextLines)
                text = contentText
                setTextColor(contentTextColor)
            }
            findViewById<TextView>(R.id.rightActionTv).apply {
                text = rightActionText
                setTextColor(rightActionTextColor)
            }
            findViewById<HMUIShadowLayout>(R.id.shadowRl).updateView()
            if (rightActionText.isNotBlank()) {
                findViewById<RelativeLayout>(R.id.rightActionRl)?.visibility = VISIBLE
            }
            // Sizes are known only after layout, so the margin check waits for the first global
            // layout.
            findViewById<TextView>(R.id.contentTv).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val lineHeight = findViewById<TextView>(R.id.contentTv).height
                    val textWidth = findViewById<TextView>(R.id.contentTv).paint.measureText(findViewById<TextView>(R.id.contentTv).text.toString())
                    // 文本宽度大于控件高度且允许多行时，给内容加上下边距
                    if (textWidth > lineHeight  && maxTextLines > 1) {
                        // The cast needs contentTv's parent to be a RelativeLayout; otherwise it
                        // throws.
                        val layoutParams = findViewById<TextView>(R.id.contentTv).layoutParams as RelativeLayout.LayoutParams
                        layoutParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
                        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
                        findViewById<TextView>(R.id.contentTv).layoutParams = layoutParams
                    }

                }
            })


        } finally {
            // finally recycles the TypedArray even if a lookup or cast above throws.
            array.recycle()
        }



    }
    /**
     * The setters change views directly and do not repeat the margin check done in initView.
     */
    fun setContentText(text: CharSequence) {
        findViewById<TextView>(R.id.contentTv).text = text
    }

    fun setContentTextColor(color: Int) {
        findViewById<TextView>(R.id.contentTv).setTextColor(color)
    }
    fun setLeftImageResource(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.leftIv).setImageResource(resId)
        findViewById<ImageView>(R.id.leftIv).visibility = VISIBLE
    }

    /**
     * setLines fixes the height to exactly this many lines.
     */
    fun setMaxTextLines(maxTextLines: Int) {
        findViewById<TextView>(R.id.contentTv).setLines(maxTextLines)
    }
    /**
     * Shows the action container even for blank text, unlike initView, which needs non-blank text.
     */
    fun setRightActionText(text: String) {
        findViewById<TextView>(R.id.rightActionTv).text = text
        findViewById<RelativeLayout>(R.id.rightActionRl).visibility = VISIBLE
    }

    fun setRightActionTextColor(color: Int) {
        findViewById<TextView>(R.id.rightActionTv).setTextColor(color)
    }

    fun setRightImageResource(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.rightIv).setImageResource(resId)
        findViewById<RelativeLayout>(R.id.rightActionRl).visibility = VISIBLE
    }

     /**
      * Passes the radius on without an updateView call.
      */
     fun setShadowRadius(radius: Float) {
        findViewById<HMUIShadowLayout>(R.id.shadowRl).setShadowRadius(radius)
    }
     fun setCardCornerRadius(radius: Float) {
        findViewById<HMUIShadowLayout>(R.id.shadowRl).setCardCornerRadius(radius)
        findViewById<HMUIShadowLayout>(R.id.shadowRl).updateView()
    }

     fun setCardBackgroundColor(cardBackgroundColor: Int) {
        findViewById<HMUIShadowLayout>(R.id.shadowRl).setCardBackgroundColor(cardBackgroundColor)
        findViewById<HMUIShadowLayout>(R.id.shadowRl).updateView()
    }

}
