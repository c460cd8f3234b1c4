package com.cytavel.ui.app.dialog.v2.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.hello.pet.R
import com.cytavel.ui.widget.HMUIButton

/**
 * Filled button of the v2 dialogs: centred 16sp text on the fill colour selectors.
 */
class HMUIFillButtonV2 : HMUIButton {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.hmui_size_16sp).toFloat())
        setTextColor(context.getColorStateList(R.color.hmui_button_fill_text_selector))
        setBackgroundResource(R.drawable.hmui_button_fill_bg_selector)
        setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.hmui_size_1dp))
    }
}
