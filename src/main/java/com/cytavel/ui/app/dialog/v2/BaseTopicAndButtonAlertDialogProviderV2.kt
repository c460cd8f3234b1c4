/*
 * Builds the parts of an alert dialog that holds only a title line and a row or column of buttons,
 * plus an optional close icon in the top corner. A concrete Builder collects the settings in
 * AlertParams through chained setters, with sizes and paddings filled in by its init block, and
 * its create() returns the dialog. The IDialogContentProvider callbacks turn those settings into
 * views: createTitleView gives the close icon, createMessageView the title text, createButtonView
 * the buttons, and createView a middle view that subclasses may supply. layoutDialog stores the
 * dialog, root view and containers, which setViewTag, findViewByTag and the buttons' auto-dismiss
 * then read.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.ui.app.dialog.v2.widget.HMUIFillButtonV2
import com.cytavel.ui.app.dialog.v2.widget.HMUIStrokeButtonV2
import com.cytavel.ui.util.HMUIConstant
import com.cytavel.ui.util.HMUIViewHelper
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper
import com.cytavel.ui.widget.HMUIButton

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * Only contains topic and button
 */
abstract class BaseTopicAndButtonAlertDialogProviderV2 : IDialogContentProvider {

    /**
     * Declared lateinit and never assigned in this class, yet every create and layout method reads
     * it, so it must be set before the dialog calls any of them.
     */
    protected lateinit var alertParams: AlertParams
    /**
     * These five are assigned only in layoutDialog; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var rootView: ViewGroup
    protected lateinit var topContainer: ViewGroup
    protected lateinit var contentContainer: ViewGroup
    protected lateinit var bottomContainer: ViewGroup
    protected lateinit var dialog: HMUIAlertDialog

    /**
     * Mutable settings holder written by Builder and read by the view-building methods; it is open
     * so that a Builder.createAlertParams override can return a subclass with extra fields.
     */
    open class AlertParams {

        var title: CharSequence? = null
        /**
         * Pixels, not sp: createMessageView applies it with COMPLEX_UNIT_PX, and Builder's init
         * fills it from a dimension already converted to pixels.
         */
        var textSize: Int = 0

        /**
         * These four pad the button container, while the title paddings below pad the title
         * TextView.
         */
        var paddingLeft = 0
        var paddingRight = 0
        var paddingTop = 0
        var paddingBottom = 0

        var titlePaddingLeft = 0
        var titlePaddingRight = 0
        var titlePaddingTop = 0
        var titlePaddingBottom = 0

        var showCloseButton = false
        var cancelable = true
        /**
         * List order is both the on-screen order and the source of the button tags, so the first
         * entry is tagged "tag_button_1".
         */
        val buttons = ArrayList<IDialogContentProvider.ButtonParams>()

        /**
         * Only HORIZONTAL and VERTICAL get spacing in createButtonView; any other value adds the
         * buttons with no margins.
         */
        var orientation = LinearLayout.VERTICAL

        var dismissOnTouchOutside = true
        var backgroundResource = HMUIConstant.DEFAULT_DIALOG_BACKGROUND

        fun reset() {
        }
    }

    override fun createView(context: Context): View? {
        return createContentView(context)
    }

    /**
     * The view between the title and the buttons; this base has none.
     */
    open fun createContentView(context: Context): View? {
        return null
    }

    /**
     * Searches only under the root view stored by layoutDialog, and the result is cast to T
     * unchecked, so a wrong T fails with ClassCastException where the caller uses the view.
     */
    override fun <T : View?> findViewByTag(tag: String): T? {
        return rootView.findViewWithTag(tag)
    }

    /**
     * 创建弹窗按钮
     *
     * @param context 上下文
     * @param buttonParams 按钮配置
     */
    protected fun makeButton(context: Context, buttonParams: IDialogContentProvider.ButtonParams): HMUIButton {
        // 0: 填充按钮，1: 描边按钮
        val button: HMUIButton = when (buttonParams.type) {
            0 -> HMUIFillButtonV2(context)
            1 -> HMUIStrokeButtonV2(context)
            else -> throw IllegalArgumentException("unknown button type -> ${buttonParams.type}")
        }
        button.text = buttonParams.text
        // sp() converts the configured size from sp to pixels, which is then set as a raw pixel
        // size.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.context.sp(buttonParams.textSize).toFloat())
        button.height = buttonParams.height
        // 填充按钮需要设置背景和文字颜色
        if (buttonParams.type == 0) {
            button.setBackgroundResource(buttonParams.color)
            button.setTextColor(ContextCompat.getColor(context, buttonParams.backgroundColor))
        }
        if (buttonParams.isBold) {
            button.setTypeface(null, Typeface.BOLD)
        } else {
            button.setTypeface(null, Typeface.NORMAL)
        }
        // The wrapper is given the caller's listener and super.onClick invokes it; after that the
        // dialog stored by layoutDialog is dismissed, but only when isAutoDismiss is set.
        button.setOnClickListener(object : HMUINoDoubleOnClickListenerWrapper(buttonParams.clickListener) {
            override fun onClick(v: View) {
                super.onClick(v)
                if (buttonParams.isAutoDismiss) {
                    dialog.dismiss()
                }
            }
        })
        return button
    }

    override fun layoutContent(
        context: Context,
        rootView: RelativeLayout,
        titleView: View?,
        messageView: View?,
        buttonView: View?,
        bottomView: View?
    ) {
        // With no bottom view this method returns before touching anything, including the title
        // padding.
        if (bottomView == null) return
        // Pads the title 28dp on the left, top and right and leaves the bottom at 0.
        titleView?.setPadding(
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_28dp),
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_28dp),
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_28dp),
            0
        )
        HMUIViewHelper.applyChildViewRoundBy(bottomView, 20)
    }

    override fun layoutDialog(
        context: Context,
        dialog: HMUIAlertDialog,
        rootView: RelativeLayout,
        topContainer: FrameLayout,
        contentContainer: FrameLayout,
        bottomContainer: FrameLayout
    ) {
        // The containers are looked up by id inside rootView rather than taken from the
        // parameters, so the root layout must contain all three ids.
        this.run {
            this.dialog = dialog
            this.rootView = rootView
            this.topContainer = rootView.findViewById(R.id.topContainer)
            this.contentContainer = rootView.findViewById(R.id.contentContainer)
            this.bottomContainer = rootView.findViewById(R.id.bottomContainer)
        }
        rootView.setBackgroundResource(alertParams.backgroundResource)
        dialog.setCancelable(alertParams.cancelable)
        // Touch-outside dismissal needs both flags, so cancelable = false with
        // dismissOnTouchOutside = true still gives false.
        dialog.setCanceledOnTouchOutside(alertParams.cancelable && alertParams.dismissOnTouchOutside)
    }

    /**
     * 统一设置view的tag值，方便定位到view
     *
     * @param view 需要设置tag值的view
     * @param tag tag值
     */
    protected fun setViewTag(view: View, tag: String) {
        view.tag = tag
        // The second tag links the view to its dialog; it reads the lateinit dialog, so calling
        // this before layoutDialog throws.
        view.setTag(R.id.hmui_tag_dialog, dialog)
    }

    override fun createTitleView(context: Context): View? {
        if (alertParams.showCloseButton) {
            // 右上角关闭按钮样式
            val imageButton = ImageView(context)
            imageButton.setImageResource(R.drawable.hmui_dialog_pop_icon_close)
            setViewTag(imageButton, "tag_button_close")
            val params = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // 系统版本 >= JELLY_BEAN_MR1 时使用ALIGN_PARENT_END
                RelativeLayout.ALIGN_PARENT_END
            } else {
                // 系统版本 < JELLY_BEAN_MR1
                RelativeLayout.ALIGN_PARENT_RIGHT
            })
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            // Keeps the close icon 12dp in from the top and right edges.
            params.rightMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_12dp)
            params.topMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_12dp)
            imageButton.layoutParams = params
            return imageButton
        }
        return null
    }

    override fun createButtonView(context: Context): View? {
        // With no buttons added, no container is built at all.
        if (alertParams.buttons.isEmpty()) {
            return null
        }
        val buttonView = LinearLayout(context)
        buttonView.setPadding(alertParams.paddingLeft, alertParams.paddingTop, alertParams.paddingRight, alertParams.paddingBottom)
        buttonView.orientation = alertParams.orientation
        val topSpace = buttonView.resources.getDimensionPixelSize(R.dimen.hmui_size_8dp)
        // With the 8dp dimension, each button gets 4dp on each side that touches a neighbour,
        // giving an 8dp gap between adjacent buttons in a row.
        val horizontalSpace = topSpace / 2
        alertParams.buttons.forEachIndexed { index, buttonParams ->
            val button = makeButton(context, buttonParams)
            setViewTag(button, "tag_button_" + (index + 1))
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                buttonView.dip(buttonParams.height)
            )
            // Weight 1 on every button lets them share the row's width equally when laid out
            // horizontally.
            params.weight = 1f
            when (buttonView.orientation) {
                LinearLayout.HORIZONTAL -> {
                    // For three buttons: index 0 gets a right margin only, index 1 gets both
                    // margins, index 2 gets a left margin only.
                    params.applyHorizontalMargins(
                        currentIndex = index,
                        firstIndex = 0,
                        lastIndex = alertParams.buttons.lastIndex,
                        buttonCount = alertParams.buttons.size,
                        horizontalSpace = horizontalSpace
                    )
                }
                LinearLayout.VERTICAL -> {
                    // Every button but the first gets an 8dp top margin, so the stack starts flush
                    // with the container's padding.
                    params.applyTopMargin(topSpace, index, 0)
                }
            }
            buttonView.addView(button, params)
        }
        return buttonView
    }

    private fun LinearLayout.LayoutParams.applyHorizontalMargins(
        currentIndex: Int,
        firstIndex: Int,
        lastIndex: Int,
        buttonCount: Int,
        horizontalSpace: Int
    ) {
        // A lone button gets no margins, so it fills the padded width.
        if (buttonCount == 1) return
        if (currentIndex == firstIndex) {
            rightMargin = horizontalSpace
            return
        }
        leftMargin = horizontalSpace
        if (currentIndex == lastIndex) {
            return
        }
        rightMargin = horizontalSpace
    }

    private fun LinearLayout.LayoutParams.applyTopMargin(
        topMargin: Int,
        currentIndex: Int,
        firstIndex: Int
    ) {
        if (currentIndex == firstIndex) {
            return
        }
        this.topMargin = topMargin
    }

    override fun createMessageView(context: Context): View? {
        // A null or empty title gives no view, so the dialog then shows only buttons and the
        // optional close icon.
        if (alertParams.title.isNullOrEmpty()) {
            return null
        } else {
            val titleText = TextView(context)
            setViewTag(titleText, "tag_title_text_view")
            titleText.setPadding(alertParams.titlePaddingLeft, alertParams.titlePaddingTop, alertParams.titlePaddingRight, alertParams.titlePaddingBottom)
            titleText.text = alertParams.title
            // 字号以像素为单位设置
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertParams.textSize.toFloat())
            titleText.setTextColor(ContextCompat.getColor(context, R.color.hmui_color_gray_1))
            titleText.gravity = Gravity.CENTER
            // Bolds the text by drawing it heavier instead of switching to a bold typeface.
            titleText.paint.isFakeBoldText = true
            return titleText
        }
    }

    abstract class Builder(val context: Context) {

        /**
         * Created on first access, which happens in the init block below, so createAlertParams
         * runs while this base Builder is still being constructed.
         */
        protected val alertParams: AlertParams by lazy { createAlertParams() }

        init {
            // alertParams calls the open createAlertParams from init, so a subclass override
            // runs before the subclass's own fields are initialised.
            alertParams.textSize = context.resources.getDimensionPixelSize(R.dimen.hmui_size_18sp)
            // Default title padding matches layoutContent: 28dp on the left, top and right, and 0
            // below.
            setTitlePadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_28dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_28dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_28dp),
                0
            )
            // Default button container padding: 16dp on each side, none on top, 24dp at the
            // bottom.
            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp),
                0,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp)
            )
        }

        /**
         * Override this to supply an AlertParams subclass; it is called once, by the lazy
         * delegate.
         */
        open fun createAlertParams(): AlertParams {
            return AlertParams()
        }

        /**
         * 设置标题
         *
         * @param charSequence 标题内容
         */
        open fun setTitle(charSequence: CharSequence): Builder {
            alertParams.title = charSequence
            return this
        }

        /**
         * 是否展示右上角关闭按钮
         *
         * @param showCloseButton true: 展示，反之 false
         */
        open fun setShowCloseButton(showCloseButton: Boolean): Builder {
            alertParams.showCloseButton = showCloseButton
            return this
        }

        /**
         * 设置底部按钮及回调
         *
         * @param hmuiButton 按钮配置
         */
        open fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder {
            alertParams.buttons.add(hmuiButton)
            return this
        }

        /**
         * Whether a touch outside closes the dialog (only while it is cancelable).
         */
        open fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            alertParams.dismissOnTouchOutside = cancel
            return this
        }

        /**
         * 设置弹窗是否可以通过手机返回按钮取消弹窗
         *
         * @param cancelable true：可以通过手机返回键取消；反之false
         */
        open fun setCancelable(cancelable: Boolean): Builder {
            alertParams.cancelable = cancelable
            return this
        }

        /**
         * 设置弹窗按钮排列方向
         *
         * @param orientation 排列方向
         */
        open fun setOrientation(orientation: Int): Builder {
            alertParams.orientation = orientation
            return this
        }

        /**
         * Unlike the other setters this returns nothing, so it can't sit in the middle of a call
         * chain.
         */
        fun setPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
            alertParams.paddingLeft = paddingLeft
            alertParams.paddingTop = paddingTop
            alertParams.paddingRight = paddingRight
            alertParams.paddingBottom = paddingBottom
        }

        /**
         * Also returns nothing; the values are stored in pixels and applied as-is to the title
         * TextView.
         */
        fun setTitlePadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
            alertParams.titlePaddingLeft = paddingLeft
            alertParams.titlePaddingTop = paddingTop
            alertParams.titlePaddingRight = paddingRight
            alertParams.titlePaddingBottom = paddingBottom
        }

        /**
         * 设置背景样式
         *
         * @param backgroundResource 背景样式
         */
        open fun setBackgroundResource(@DrawableRes backgroundResource: Int): Builder {
            alertParams.backgroundResource = backgroundResource
            return this
        }

        /**
         * 创建提示弹窗
         */
        abstract fun create(): HMUIAlertDialog
    }
}
