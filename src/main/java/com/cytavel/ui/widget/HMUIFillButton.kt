/*
 * Builds on the button base class by overriding init: it runs the parent's setup first, then
 * applies centered text, a dimension-based text size, fill colors, a background and a bottom-only
 * padding.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.core.content.ContextCompat

import com.hello.pet.R

class HMUIFillButton : HMUIButton {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        gravity = Gravity.CENTER
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.hmui_size_18sp).toFloat())
        setTextColor(ContextCompat.getColor(context, R.color.hmui_button_fill_text_selector))
        setBackgroundResource(R.drawable.hmui_button_fill_bg_selector)
        setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.hmui_size_1dp))

    }


}
