/*
 * Builds a top navigation bar by inflating a fixed layout into a RelativeLayout and wiring a left
 * back icon, a left close text, a title, a right text and two right images to optional callback
 * interfaces. Every constructor funnels into initAttributes, which inflates first and then, only
 * when XML attributes are present, applies the theme and the initial title, right text, divider
 * and images. Each child click calls a private notify method that forwards to its stored listener
 * if one has been set, so a click with no listener does nothing. The public setters keep the right
 * side consistent: showing right text hides both images, and setting either image hides the text.
 */
package com.cytavel.vehicle.ui.navi

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.pet.R
import com.cytavel.vehicle.ui.iconfont.IconFontTextView
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import kotlinx.android.synthetic.main.hmui_vehicle_top_bar.view.*

class HMUITopBar : RelativeLayout {

    // Each listener stays null until its setter is called, and the matching notify method skips
    // the callback while it is null.
    private var leftActionClickListener: OnLeftActionClickListener? = null
    private var leftCloseClickListener: OnLeftCloseClickListener? = null
    private var titleClickListener: OnTitleClickListener? = null
    private var rightTextClickListener: OnRightTextClickListener? = null
    private var rightImgClickListener: OnRightImgClickListener? = null
    private var rightOtherImgClickListener: OnRightOtherImgClickListener? = null

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initView(context: Context) {
        // This must run before anything else touches a child, because synthetic references such as
        // leftIv look up children of this view and exist only after the layout has been added to
        // it.
        LayoutInflater.from(context).inflate(R.layout.hmui_vehicle_top_bar, this)
        leftIv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                notifyLeftActionClick()
            }
        })
        // Unlike the other children, the close text uses a plain click listener instead of
        // NoDoubleClickListener.
        leftCloseTv.setOnClickListener { notifyLeftCloseClick() }
        rightTextTv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                notifyRightTextClick()
            }
        })
        titleTv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                notifyTitleClick()
            }
        })
        rightIv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                notifyRightImgClick()
            }
        })

        rightOtherIv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                notifyRightOtherImgClick()
            }
        })
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        initView(context)
        // When there are no XML attributes, as with the one-argument constructor, no theme, title
        // or right-side content is applied, and the inflated layout's own defaults stay.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUITopBar)
            // Values are read by fixed index into the HMUITopBar styleable array. The theme index
            // falls back to DEFAULT_THEME_STYLE_TYPE, and the resource reads use -1 to mean
            // absent.
            val themeType = typedArray.getInt(
                11,
                DEFAULT_THEME_STYLE_TYPE
            )
            val backResId = typedArray.getResourceId(12,-1)
            applyTheme(themeType,backResId)
            setTitleText(typedArray.getString(13))
            // Order matters here. setRightText runs before the image setters, so if both text at
            // index 7 and an image at index 4 are given, setRightImage then hides the text and the
            // image wins.
            setRightText(typedArray.getString(7))
            setBottomSplit(typedArray.getBoolean(0,false))
            setRightImage(typedArray.getResourceId(4,-1))
            setRightOtherImage(typedArray.getResourceId(5,-1))
            // The TypedArray is recycled only after every value has been read, since it must not
            // be used after recycle.
            typedArray.recycle()
        }
    }


    // Any themeType other than 0 selects the white variant: white title, right text and close
    // text, plus the white back icon. In that variant the background is replaced only when
    // backResId is not -1.
    private fun applyTheme(themeType: Int,backResId: Int) {
        // The default branch ignores backResId and does not recolour leftCloseTv, so a custom
        // background is applied only in the other theme.
        if (themeType == DEFAULT_THEME_STYLE_TYPE){
            titleTv.setTextColor(resources.getColor(R.color.ph_text_color_242729))
            rightTextTv.setTextColor(resources.getColor(R.color.ph_text_color_242729))
            leftIv.setImageResource(R.drawable.top_bar_back_icon_black)
            setBackgroundResource(R.color.hmui_config_color_white)
        }else{
            titleTv.setTextColor(resources.getColor(R.color.hmui_config_color_white))
            rightTextTv.setTextColor(resources.getColor(R.color.hmui_config_color_white))
            leftIv.setImageResource(R.drawable.top_bar_back_icon_white)
            leftCloseTv.setTextColor(resources.getColor(R.color.hmui_config_color_white))
            if (backResId != -1){
                setBackgroundResource(backResId)
            }
        }
    }


    private fun notifyLeftActionClick() {
        if (leftActionClickListener != null) {
            leftActionClickListener!!.onLeftActionClick()
        }
    }

    private fun notifyLeftCloseClick() {
        if (leftCloseClickListener != null) {
            leftCloseClickListener!!.onLeftCloseClick()
        }
    }

    private fun notifyRightTextClick() {
        if (rightTextClickListener != null) {
            rightTextClickListener!!.onRightTextClick()
        }
    }

    private fun notifyTitleClick() {
        if (titleClickListener != null) {
            titleClickListener!!.onTitleClick()
        }
    }

    private fun notifyRightImgClick() {
        if (rightImgClickListener != null) {
            rightImgClickListener!!.onRightImgClick()
        }
    }

    private fun notifyRightOtherImgClick() {
        if (rightOtherImgClickListener != null) {
            rightOtherImgClickListener!!.onRightOtherImgClick()
        }
    }

    /*********************************对外暴露的直接使用的函数START **********************************************/

    fun setBottomSplit(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the layout.
        bottomSplit.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setLeftClose(show:Boolean){
        leftCloseTv.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnLeftClickListener(listener: OnLeftActionClickListener?) {
        leftActionClickListener = listener
    }

    // Unlike the other listener setters, this one takes a non-null listener, so the close callback
    // cannot be cleared through it.
    fun setOnLeftCloseClickListener(listener: OnLeftCloseClickListener) {
        leftCloseClickListener = listener
    }

    fun setOnRightImgClickListener(listener: OnRightImgClickListener?) {
        rightImgClickListener = listener
    }

    fun setOnRightOtherImgClickListener(listener: OnRightOtherImgClickListener?) {
        rightOtherImgClickListener = listener
    }

    fun setOnRightTextClickListener(listener: OnRightTextClickListener?) {
        rightTextClickListener = listener
    }

    fun setOnTitleClickListener(listener: OnTitleClickListener?) {
        titleClickListener = listener
    }

    // -1 means no image, which hides the icon but leaves rightTextTv as it was. A real resource
    // shows the icon and hides the right text.
    fun setRightImage(resId: Int) {
        if (resId != -1) {
            rightIv.setImageResource(resId)
            rightIv.visibility = View.VISIBLE
            rightTextTv.visibility = View.GONE
        } else {
            rightIv.visibility = View.GONE
        }
    }

    // This follows the same rule as setRightImage for the second icon. It hides the right text but
    // leaves rightIv alone, so both icons can show together.
    fun setRightOtherImage(resId: Int) {
        if (resId != -1) {
            rightOtherIv.setImageResource(resId)
            rightOtherIv.visibility = View.VISIBLE
            rightTextTv.visibility = View.GONE
        } else {
            rightOtherIv.visibility = View.GONE
        }
    }

    // Null or empty text only hides the text view and leaves any images as they were. Non-empty
    // text shows the view and hides both right icons.
    fun setRightText(rightText: String?) {
        if (TextUtils.isEmpty(rightText)) {
            rightTextTv.visibility = View.GONE
        } else {
            rightTextTv.visibility = View.VISIBLE
            rightTextTv.text = rightText
            rightIv.visibility = View.GONE
            rightOtherIv.visibility = View.GONE
        }
    }

    // A null or empty title collapses the title view, and any earlier text stays in it unseen.
    fun setTitleText(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.text = title
            titleTv.visibility = View.VISIBLE
        } else {
            titleTv.visibility = View.GONE
        }
    }

    // These toggles change visibility only and touch neither the right text nor the image
    // resource. A shown icon can therefore sit beside visible right text.
    fun showRightImgView(show: Boolean) {
        rightIv.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showRightOtherImgView(show: Boolean) {
        rightOtherIv.visibility = if (show) View.VISIBLE else View.GONE
    }

    /*********************************对外暴露的直接使用的函数END **********************************************/


    /**
     * 点击左上角图标的回调接口
     */
    interface OnLeftActionClickListener {
        fun onLeftActionClick()
    }

    interface OnLeftCloseClickListener {
        fun onLeftCloseClick()
    }

    /**
     * 点击右上角图片的回调接口
     */
    interface OnRightImgClickListener {
        fun onRightImgClick()
    }


    /**
     * 点击右上角图片的回调接口
     */
    interface OnRightOtherImgClickListener {
        fun onRightOtherImgClick()
    }


    /**
     * 点击右上角文本的回调接口
     */
    interface OnRightTextClickListener {
        fun onRightTextClick()
    }

    /**
     * 点击TopBar中间title图标的回调接口
     */
    interface OnTitleClickListener {
        fun onTitleClick()
    }


    companion object {
        /**
         * applyTheme compares against this value, and initAttributes uses it when the theme
         * attribute is absent.
         */
        const val DEFAULT_THEME_STYLE_TYPE = 0   //默认的theme主题,0
    }
}
