/*
 * Builds a state block made of an image, a title, a description and a row of up to two buttons,
 * inflated from a layout and filled from XML attributes when the view is constructed. The init
 * block sets vertical orientation and calls initAttributes. That method reads the styled
 * attributes, inflates the layout, resizes the children for the theme, then fills in the text, the
 * image and the button width. The public setters can change any part later. Each text setter hides
 * its view on blank text, and the two button setters hide the whole row once both buttons are
 * hidden.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hello.pet.R
import kotlinx.android.synthetic.main.layout_hmui_state_view.view.*

class HMUIStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * 当前页面或全局主题
     */
    private val GLOBAL_THEME_STYLE_TYPR = 0
    /**
     * 卡片主题
     */
    private val PART_THEME_STYLE_TYPR = 1

    /**
     * 根据主题样式，修正字体、边距等尺寸
     */
    private fun fixSizeBytheTheme(context: Context, themeStyle: Int) {

        // Theme 0 (GLOBAL_THEME_STYLE_TYPR) takes the larger sizes and any other value takes the
        // card sizes. For example, the title gets a 12dp margin and 16sp text in one case and 4dp
        // and 14sp in the other. The child views exist only after the inflate in initAttributes,
        // so this must run after it.
        val titleTvParams = titleTv.layoutParams as LayoutParams
        titleTvParams.topMargin = context.resources.getDimensionPixelSize(
            if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                R.dimen.hmui_size_12dp else R.dimen.hmui_size_4dp
        )
        titleTv.layoutParams = titleTvParams
        // getDimensionPixelSize already returns pixels, so the size is set with COMPLEX_UNIT_PX to
        // keep it from being scaled again as sp.
        titleTv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(
                if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                    R.dimen.hmui_size_16sp else R.dimen.hmui_size_14sp
            ).toFloat()
        )
        val descTvParams = descTv.layoutParams as LayoutParams
        descTvParams.topMargin = context.resources.getDimensionPixelSize(
            if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                R.dimen.hmui_size_8dp else R.dimen.hmui_size_6dp
        )
        descTv.layoutParams = descTvParams
        descTv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(
                if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                    R.dimen.hmui_size_14sp else R.dimen.hmui_size_12sp
            ).toFloat()
        )
        val btnLlParams = btnLl.layoutParams as LayoutParams
        btnLlParams.topMargin = context.resources.getDimensionPixelSize(
            if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                R.dimen.hmui_size_20dp else R.dimen.hmui_size_12dp
        )
        btnLl.layoutParams = btnLlParams

        // The button heights are written into each button's existing params object instead of
        // assigning a new one.
        strokeBtn.layoutParams.height = context.resources.getDimensionPixelSize(
            if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                R.dimen.hmui_size_40dp else R.dimen.hmui_size_32dp
        )
        strokeBtn.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(
                if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                    R.dimen.hmui_size_16sp else R.dimen.hmui_size_14sp
            ).toFloat()
        )
        fillBtn.layoutParams.height = context.resources.getDimensionPixelSize(
            if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                R.dimen.hmui_size_40dp else R.dimen.hmui_size_32dp
        )
        fillBtn.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(
                if (themeStyle == GLOBAL_THEME_STYLE_TYPR)
                    R.dimen.hmui_size_16sp else R.dimen.hmui_size_14sp
            ).toFloat()
        )
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Attributes are read by index into the HMUIStateViewStyle styleable. A missing string
        // becomes "", which hides its view; a missing image gives 0, and a missing width falls
        // back to hmui_size_100dp.
        val array =
            context.obtainStyledAttributes(
                attrs,
                com.cytavel.hellobikeatlas.R.styleable.HMUIStateViewStyle
            )

        val themeStyle = array.getInt(5, GLOBAL_THEME_STYLE_TYPR)
        val title = array.getString(6) ?: ""
        val desc = array.getString(2) ?: ""
        val fillBtnTxt = array.getString(3) ?: ""
        val strokeBtnTxt =
            array.getString(4) ?: ""
        val imgRes = array.getResourceId(0, 0)
        val btnWidth = array.getDimensionPixelSize(1, context.resources.getDimensionPixelSize(R.dimen.hmui_size_100dp))
        // The typed array is recycled here, after every value needed later has been copied into a
        // local.
        array.recycle()

        // Inflating with this view as root attaches the layout's children to it, which is what
        // lets titleTv and the other synthetic views resolve below.
        LayoutInflater.from(context).inflate(R.layout.layout_hmui_state_view, this)
        fixSizeBytheTheme(context, themeStyle)
        setTitleText(title)
        setDescText(desc)
        // Each of these recomputes the button row, which hides only when both buttons are GONE;
        // setViewText makes a button GONE for blank text.
        setFillBtnText(fillBtnTxt)
        setStrokeText(strokeBtnTxt)

        // When imgRes is 0, setImageResource returns early and the layout's own image stays.
        setImageResource(imgRes)
        setBtnWidth(btnWidth)

        // The lambdas read the listener fields at click time, so listeners set after construction
        // still take effect, and while a field is null the click does nothing.
        strokeBtn.setOnClickListener { strokeBtnClickListener?.onClick() }
        fillBtn.setOnClickListener { fillBtnClickListener?.onClick() }
    }

    // Kotlin runs property initialisers and init blocks in declaration order, so this block must
    // stay below the theme constants that initAttributes reads.
    init {
        orientation = LinearLayout.VERTICAL
        initAttributes(context, attrs)
    }

    private var strokeBtnClickListener: OnStrokeBtnClickListener? = null
    private var fillBtnClickListener: OnFillBtnClickListener? = null

    interface OnStrokeBtnClickListener {
        fun onClick()
    }

    interface OnFillBtnClickListener {
        fun onClick()
    }
    /**
     * 设置文字，文字为空白时隐藏控件
     */
    private fun setViewText(view: TextView, str:String){
        // Blank text hides the view but leaves its old text in place, so showing it again needs a
        // call with non-blank text.
        if (str.isBlank()) {
            view.visibility = View.GONE
        }else{
            view.visibility = View.VISIBLE
            view.text = str
        }
    }

    /**
     * 设置按钮宽度
     */
    fun setBtnWidth(width: Int) {
        // Both buttons always get the same width, written in place on their current layout params.
        strokeBtn.layoutParams.width = width
        fillBtn.layoutParams.width = width
    }
    /**
     * 设置描述文字
     */
    fun setDescText(str: String) {
        setViewText(descTv, str)
    }

    /**
     * 设置填充按钮的文字
     */
    fun setFillBtnText(str: String) {
        setViewText(fillBtn, str)
        // Row visibility is recomputed from both buttons. For example, fill text "" with stroke
        // text "Retry" keeps the row visible with only the stroke button.
        btnLl.visibility = if (fillBtn.visibility == View.GONE && strokeBtn.visibility == View.GONE) View.GONE else View.VISIBLE
    }

    /**
     * 设置图标
     */
    fun setImageDrawable(res: Drawable?) {
        // A null drawable is ignored, so the current image stays.
        res?.let {
            imgIv.setImageDrawable(res)
        }
    }

    /**
     * 设置图标
     */
    fun setImageResource(res: Int) {
        // 0 is the default that getResourceId returns when no image is set, so it leaves the
        // current image unchanged.
        if (res == 0) {
            return
        }
        imgIv.setImageResource(res)
    }

    /**
     * 填充按钮的点击监听
     */
    fun setOnFillBtnClickListener(listener: OnFillBtnClickListener) {
        fillBtnClickListener = listener
    }

    /**
     * 描边按钮的点击监听
     */
    fun setOnStrokeBtnClickListener(listener: OnStrokeBtnClickListener) {
        strokeBtnClickListener = listener
    }

    /**
     * 描边按钮的文字
     */
    fun setStrokeText(str: String) {
        setViewText(strokeBtn, str)
        btnLl.visibility = if (fillBtn.visibility == View.GONE && strokeBtn.visibility == View.GONE) View.GONE else View.VISIBLE
    }
    /**
     * 标题文字
     */
    fun setTitleText(str: String) {
        setViewText(titleTv, str)
    }
}
