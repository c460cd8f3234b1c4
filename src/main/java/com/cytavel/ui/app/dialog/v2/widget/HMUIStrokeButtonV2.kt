/*
 * A button that draws a stroke-outlined style: it extends HMUIButton and, in its init override,
 * centers its content and applies a text size, a selector text color, a selector stroke background
 * and bottom-only padding, all from resources.
 */
package com.cytavel.ui.app.dialog.v2.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.ui.widget.HMUIButton

class HMUIStrokeButtonV2 : HMUIButton {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun init() {
        // The parent init runs first, so each value set below replaces any the parent set for the
        // same property.
        super.init()
        gravity = Gravity.CENTER
        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid a
        // second scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.hmui_size_16sp).toFloat())
        setTextColor(ContextCompat.getColor(context, R.color.hmui_button_stroke_text_selector))
        setBackgroundResource(R.drawable.hmui_button_stroke_bg_selector)
        // setPadding replaces all four sides, so left, top and right become zero and only the
        // bottom keeps 1dp.
        setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.hmui_size_1dp))
    }
}
