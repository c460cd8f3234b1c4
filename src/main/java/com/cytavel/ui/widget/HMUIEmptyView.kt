/*
 * Shows a placeholder panel, styled in one of two size sets, with an image, a main text, an
 * optional secondary text and a row of buttons. The constructor sets default sizes, inflates the
 * layout, reads the XML attributes into fields, then applies them all through initViews. Because
 * the fields keep the current image, texts and sizes, setStyle can rerun initViews later.
 * setButtons builds the buttons on its own and reads the size fields at the moment it is called.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hello.pet.R

class HMUIEmptyView : FrameLayout {

    companion object {
        const val STYLE_GLOBAL = 0
        const val STYLE_PART = 1
    }

    /**
     * Only STYLE_GLOBAL and STYLE_PART have branches in initViews, so any other value leaves the
     * size and margin fields as they were.
     */
    private var style: Int = STYLE_GLOBAL

    /**
     * -1 means no resource image is set, and initViews loads an image only when this differs from
     * -1.
     */
    private var imgResId: Int = -1

    private var contentText: String = ""

    private var contentTextSize: Float = 16F

    private var contentTextTopMargin: Int = 0

    private var subContentText: String = ""

    private var subContentTextSize: Float = 0F

    private var subContentTextTopMargin: Int = 0

    private var buttonTextSize: Float = 0F

    private var buttonTopMargin: Int = 0

    private var buttonHeight: Int = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        contentTextTopMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_12dp)
        subContentText = ""
        subContentTextSize = 14F
        subContentTextTopMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_8dp)
        buttonTextSize = 16F
        buttonTopMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp)
        buttonHeight = context.resources.getDimensionPixelSize(R.dimen.hmui_size_40dp)

        // Inflation must come before initViews, because its findViewById lookups need the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_hmui_empty_view, this)
        initAttrs(attrs)
        initViews(context)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        if (null != attrs) {
            // Styleable values are read by raw index: 0 is the main text, 1 the image resource, 2
            // the style and 3 the secondary text. Missing values fall back to STYLE_GLOBAL, -1 and
            // empty strings.
            val typedArray = context?.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUIEmptyView)
            style = typedArray?.getInt(2, STYLE_GLOBAL) ?: STYLE_GLOBAL
            imgResId = typedArray?.getResourceId(1, -1) ?: -1
            contentText = typedArray?.getString(0) ?: ""
            subContentText = typedArray?.getString(3) ?: ""
            typedArray?.recycle()
        }
    }

    private fun initViews(ctx: Context) {
        when (style) {
            STYLE_GLOBAL -> {
                contentTextSize = 16F
                subContentTextSize = 14F
                buttonTextSize = 16F
                contentTextTopMargin = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_12dp)
                subContentTextTopMargin = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_8dp)
                buttonTopMargin = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp)
                buttonHeight = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_40dp)
            }
            STYLE_PART -> {
                contentTextSize = 14F
                subContentTextSize = 12F
                buttonTextSize = 14F
                contentTextTopMargin = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_4dp)
                subContentTextTopMargin = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_6dp)
                buttonTopMargin = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_12dp)
                buttonHeight = ctx.resources.getDimensionPixelSize(R.dimen.hmui_size_32dp)
            }
        }


        if (-1 != imgResId) {
            setImgResource(imgResId)
        }


        findViewById<TextView>(R.id.tvContent)?.run {
            setContentText(contentText)
            // The TextView textSize setter takes scaled pixels, so 16F shows as 16sp.
            textSize = contentTextSize
            (layoutParams as? LinearLayout.LayoutParams)?.run {
                topMargin = contentTextTopMargin
                // The inner receiver is the params object, so this assigns the TextView's
                // layoutParams. Assigning it again requests a new layout, which lets the margin
                // change take effect.
                layoutParams = this
            }
        }
        findViewById<TextView>(R.id.tvSubContent)?.run {
            setSubContent(subContentText)
            textSize = subContentTextSize
            (layoutParams as? LinearLayout.LayoutParams)?.run {
                topMargin = subContentTextTopMargin
                layoutParams = this
            }
        }
        // Only the button row's margin is set here; button height and text size are applied when
        // setButtons builds the buttons.
        findViewById<LinearLayout>(R.id.llButton)?.run {
            (layoutParams as? LinearLayout.LayoutParams)?.run {
                topMargin = buttonTopMargin
                layoutParams = this
            }
        }
    }

    public fun setImgResource(resId: Int) {
        imgResId = resId
        findViewById<ImageView>(R.id.ivImg)?.setImageResource(resId)
    }

    public fun setImg(bm: Bitmap) {
        // Clearing the id stops a later setStyle from reloading an old resource over this bitmap.
        imgResId = -1
        findViewById<ImageView>(R.id.ivImg)?.setImageBitmap(bm)
    }

    public fun setImg(drawable: Drawable) {
        imgResId = -1
        findViewById<ImageView>(R.id.ivImg)?.setImageDrawable(drawable)
    }

    /**
     * 设置主标题
     */
    public fun setContentText(text: String) {
        contentText = text
        findViewById<TextView>(R.id.tvContent)?.run {
            setText(text)
        }
    }

    /**
     * 设置副标题
     */
    public fun setSubContent(text: String) {
        subContentText = text
        findViewById<TextView>(R.id.tvSubContent)?.run {
            setText(text)
            // An empty text hides the view with GONE, so its top margin takes no space either.
            visibility = if (subContentText.length > 0) VISIBLE else GONE
        }
    }

    /**
     * 设置样式（全局或局部）
     */
    public fun setStyle(style: Int) {
        // Call this before setButtons, because buttons already added keep their previous text size
        // and height.
        this.style = style
        context?.let {
            initViews(it)
        }
    }

    /**
     * 设置按钮个数
     */
    public fun setButtons(buttonNum: Int, callback: ((btnList: List<HMUIButton2>) -> Unit)? = null) {
        context?.let {
            val btnList = mutableListOf<HMUIButton2>()
            for (i in 1..buttonNum) {
                btnList.add(HMUIButton2(it))
            }

            // The callback sees the new buttons before they are added, but their text size is then
            // overwritten with buttonTextSize. A buttonNum of 0 or below gives an empty range,
            // which leaves the row cleared.
            callback?.invoke(btnList)

            findViewById<LinearLayout>(R.id.llButton)?.run {
                removeAllViews()
                for (btn in btnList) {
                    btn.textSize = buttonTextSize
                    // Each button wraps its width and is buttonHeight pixels tall: 40dp under
                    // STYLE_GLOBAL, 32dp under STYLE_PART.
                    addView(btn, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight))
                }
            }
        }
    }
}
